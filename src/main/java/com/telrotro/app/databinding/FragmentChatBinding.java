/*
 * Binds the chat fragment layout: a FrameLayout root holding a FrameLayout content area, a plain
 * background view and an included tab title bar. bind looks up each id in order. The title bar is
 * found as a plain View and then wrapped by ViewMainTabTitleBarBinding.bind, so callers reach its
 * children through the nested binding. A missing id stops the lookups and causes a throw carrying
 * that id's resource name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout llContent;

  /**
   * Holds the nested binding for the included title bar rather than the raw view.
   */
  @NonNull
  public final ViewMainTabTitleBarBinding mainTabTitleBar;

  /**
   * Typed only as View, so any view class at that id satisfies the lookup.
   */
  @NonNull
  public final View pageBg;

  private FragmentChatBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout llContent,
      @NonNull ViewMainTabTitleBarBinding mainTabTitleBar, @NonNull View pageBg) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.mainTabTitleBar = mainTabTitleBar;
    this.pageBg = pageBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.llContent;
      FrameLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.mainTabTitleBar;
      View mainTabTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (mainTabTitleBar == null) {
        break missingId;
      }
      // The title bar is wrapped before pageBg is checked, so an exception from the nested bind
      // leaves this method before the pageBg lookup and without this method's missing-id message.
      ViewMainTabTitleBarBinding binding_mainTabTitleBar = ViewMainTabTitleBarBinding.bind(mainTabTitleBar);

      id = R.id.pageBg;
      View pageBg = ViewBindings.findChildViewById(rootView, id);
      if (pageBg == null) {
        break missingId;
      }

      return new FragmentChatBinding((FrameLayout) rootView, llContent, binding_mainTabTitleBar,
          pageBg);
    }
    // id is whichever lookup came back null, for example R.id.pageBg when only the background is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
