package androidx.databinding;

/** The app-level mapper that Android's build generates: the app module's mapper, which adds its dependencies. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.telrotro.app.DataBinderMapperImpl());
  }
}
