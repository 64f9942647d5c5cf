package androidx.databinding;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * The app-level mapper that Android's build generates: merges the module mappers. The module mappers compare the
 * root tag with a blanked literal and reject it; then the binding is built by its generated name in that module.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  private final List<DataBinderMapper> modules = Arrays.asList(
      new com.telrotro.app.DataBinderMapperImpl(),
      new io.openim.android.ouicore.DataBinderMapperImpl(),
      new io.openim.android.ouiconversation.DataBinderMapperImpl(),
      new io.openim.android.ouicontact.DataBinderMapperImpl(),
      new io.openim.android.ouigroup.DataBinderMapperImpl(),
      new io.openim.android.ouicalling.DataBinderMapperImpl());

  DataBinderMapperImpl() {
    for (DataBinderMapper m : modules) addMapper(m);
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    for (DataBinderMapper m : modules) {
      try {
        ViewDataBinding b = m.getDataBinder(component, view, layoutId);
        if (b != null) return b;
      } catch (IllegalArgumentException rejectedTag) {
        return byName(m, component, view, layoutId);
      }
    }
    return super.getDataBinder(component, view, layoutId);
  }

  /** activity_main → &lt;module&gt;.databinding.ActivityMainBindingImpl(DataBindingComponent, View) */
  private static ViewDataBinding byName(DataBinderMapper module, DataBindingComponent component, View view, int layoutId) {
    StringBuilder name = new StringBuilder(module.getClass().getPackage().getName()).append(".databinding.");
    for (String part : view.getResources().getResourceEntryName(layoutId).split("_")) {
      if (!part.isEmpty()) name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
    }
    try {
      return (ViewDataBinding) Class.forName(name.append("BindingImpl").toString())
          .getConstructor(DataBindingComponent.class, View.class).newInstance(component, view);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
