/*
 * Concrete binding for dialog_call. The public constructor has mapBindings walk the view tree and
 * fill a 29-slot array, placing each view at the index given by sViewsWithIds, with slot 0 for the
 * root. The private constructor passes those slots to DialogCallBinding in its parameter order.
 * The layout has no binding variables or expressions, so the dirty-flag cycle only marks the
 * binding dirty, schedules a rebind and clears the flags in executeBindings.
 */
package io.openim.android.ouicalling.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicalling.R;

public class DialogCallBindingImpl extends DialogCallBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Indices 1 to 28 here must match the bindings[] indices read in the private constructor. Index
   * 0 belongs to the root, so 28 ids plus the root give the 29 passed to mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.home, 1);
    sViewsWithIds.put(R.id.remoteSpeakerVideoView, 2);
    sViewsWithIds.put(R.id.cameraControl, 3);
    sViewsWithIds.put(R.id.closeCamera, 4);
    sViewsWithIds.put(R.id.switchCamera, 5);
    sViewsWithIds.put(R.id.localSpeakerVideoView, 6);
    sViewsWithIds.put(R.id.zoomOut, 7);
    sViewsWithIds.put(R.id.timeTv, 8);
    sViewsWithIds.put(R.id.headTips, 9);
    sViewsWithIds.put(R.id.avatar, 10);
    sViewsWithIds.put(R.id.name, 11);
    sViewsWithIds.put(R.id.callingTips, 12);
    sViewsWithIds.put(R.id.audioCall, 13);
    sViewsWithIds.put(R.id.avatar2, 14);
    sViewsWithIds.put(R.id.name2, 15);
    sViewsWithIds.put(R.id.callingTips2, 16);
    sViewsWithIds.put(R.id.ask, 17);
    sViewsWithIds.put(R.id.reject, 18);
    sViewsWithIds.put(R.id.answer, 19);
    sViewsWithIds.put(R.id.callingMenu, 20);
    sViewsWithIds.put(R.id.micIsOn, 21);
    sViewsWithIds.put(R.id.hangUp, 22);
    sViewsWithIds.put(R.id.speakerIsOn, 23);
    sViewsWithIds.put(R.id.shrink, 24);
    sViewsWithIds.put(R.id.remoteSpeakerVideoView2, 25);
    sViewsWithIds.put(R.id.waiting, 26);
    sViewsWithIds.put(R.id.sAvatar, 27);
    sViewsWithIds.put(R.id.sTips, 28);
  }
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public DialogCallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The array must exist before the super call can read it, so the public constructor builds it
    // and hands it to a second constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
  }
  private DialogCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast relies on the index map above; for example answer is registered as 19 and read
    // from bindings[19]. The 0 means there are no observable fields to track.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[19]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.LinearLayout) bindings[13]
        , (io.openim.android.ouicore.widget.AvatarImage) bindings[10]
        , (io.openim.android.ouicore.widget.AvatarImage) bindings[14]
        , (android.widget.LinearLayout) bindings[20]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[16]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.CheckBox) bindings[4]
        , (android.widget.LinearLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.RelativeLayout) bindings[1]
        , (io.livekit.android.renderer.TextureViewRenderer) bindings[6]
        , (androidx.appcompat.widget.AppCompatCheckBox) bindings[21]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[15]
        , (android.widget.LinearLayout) bindings[18]
        , (io.livekit.android.renderer.TextureViewRenderer) bindings[2]
        , (io.livekit.android.renderer.TextureViewRenderer) bindings[25]
        , (io.openim.android.ouicore.widget.AvatarImage) bindings[27]
        , (android.widget.TextView) bindings[28]
        , (android.widget.RelativeLayout) bindings[24]
        , (androidx.appcompat.widget.AppCompatCheckBox) bindings[23]
        , (android.widget.CheckBox) bindings[5]
        , (android.widget.TextView) bindings[8]
        , (android.widget.LinearLayout) bindings[26]
        , (android.widget.ImageView) bindings[7]
        );
    // Slot 0 is the root RelativeLayout. Its tag is cleared because it held the layout tag that
    // the mapper checked, and setRootTag then links this binding to the root view.
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marking everything dirty schedules a first pass through executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag; with no variables there is nothing else to mark.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Reads under the same lock that invalidateAll and executeBindings use to write the flags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // There are no variables, so every id is ignored and the result is still true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields exist, so a change never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // With no expressions to evaluate, the only work is clearing the flags, after which
    // hasPendingBindings returns false.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
