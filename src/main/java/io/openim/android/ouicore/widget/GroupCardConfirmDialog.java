package io.openim.android.ouicore.widget;

import android.content.Context;
import android.graphics.Bitmap;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.base.BaseDialog;
import io.openim.android.ouicore.databinding.LayoutGroupCardConfirmDialogBinding;

/**
 * 发送群名片前的确认弹窗；名片图由发起页通过 {@link #setBitmap} 暂存。
 */
public class GroupCardConfirmDialog extends BaseDialog {
    public static Bitmap bitmap;

    public static void setBitmap(Bitmap bitmap) {
        GroupCardConfirmDialog.bitmap = bitmap;
    }

    public LayoutGroupCardConfirmDialogBinding mainView;

    public GroupCardConfirmDialog(Context context) {
        super(context, R.style.common_dialog);
        mainView = LayoutGroupCardConfirmDialogBinding.inflate(getLayoutInflater());
        setContentView(mainView.getRoot());
    }
}
