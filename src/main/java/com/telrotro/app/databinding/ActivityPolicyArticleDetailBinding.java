/*
 * Gives typed access to the views of the article-detail layout: inflate builds the view tree and
 * hands its root to bind, which looks up each named child under that root in a fixed order and
 * stops at the first one absent. Only when all lookups succeed does bind call the private
 * constructor, so every public field of an instance refers to a real view. Callers get the cover
 * frame with its image and play icon, the title, date and content texts, a video container with a
 * preview overlay, and a nested binding for the included title bar.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ActivityPolicyArticleDetailBinding implements ViewBinding {
  /**
   * Top view of the layout and the value getRoot returns; bind casts the passed root to
   * ConstraintLayout, so a layout with another root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flCover;

  /**
   * Holds a binding object for the included title bar, not its View; bind builds it from the view
   * found under R.id.immersiveTitle.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivCoverPlay;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout videoPlayerContainer;

  @NonNull
  public final View videoPreviewOverlay;

  /**
   * Private, so instances come only from bind, which passes a found view or nested binding for
   * each argument; the final fields are set once here.
   */
  private ActivityPolicyArticleDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flCover,
      @NonNull ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle,
      @NonNull ImageView ivCover, @NonNull ImageView ivCoverPlay, @NonNull TextView tvContent,
      @NonNull TextView tvDate, @NonNull TextView tvTitle,
      @NonNull FrameLayout videoPlayerContainer, @NonNull View videoPreviewOverlay) {
    this.rootView = rootView;
    this.flCover = flCover;
    this.immersiveTitle = immersiveTitle;
    this.ivCover = ivCover;
    this.ivCoverPlay = ivCoverPlay;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
    this.videoPlayerContainer = videoPlayerContainer;
    this.videoPreviewOverlay = videoPreviewOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPolicyArticleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root is not attached anywhere and gets no parent-based
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPolicyArticleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the parent only supplies layout params and the
    // attach is done by hand below; with attachToParent true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_policy_article_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPolicyArticleDetailBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Labeled block: any failed lookup breaks out of it, skipping the return and reaching the
    // throw below; completing all lookups returns from inside the block.
    missingId: {
      id = R.id.flCover;
      FrameLayout flCover = ViewBindings.findChildViewById(rootView, id);
      if (flCover == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // The included layout is bound as soon as it is found, before the remaining children are
      // looked up.
      ViewCommonImmersiveTitleBarTransparentBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(immersiveTitle);

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivCoverPlay;
      ImageView ivCoverPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverPlay == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.videoPlayerContainer;
      FrameLayout videoPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerContainer == null) {
        break missingId;
      }

      id = R.id.videoPreviewOverlay;
      View videoPreviewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewOverlay == null) {
        break missingId;
      }

      // Reached only after all nine lookups return non-null views.
      return new ActivityPolicyArticleDetailBinding((ConstraintLayout) rootView, flCover,
          binding_immersiveTitle, ivCover, ivCoverPlay, tvContent, tvDate, tvTitle,
          videoPlayerContainer, videoPreviewOverlay);
    }
    // Converts the numeric id into its full resource name; only the first missing child in lookup
    // order is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with that resource name, so a crash log names the view the layout lacks.
    throw new NullPointerException(StringDecoder._se_v1("")
        .intern().concat(missingId));
  }
}
