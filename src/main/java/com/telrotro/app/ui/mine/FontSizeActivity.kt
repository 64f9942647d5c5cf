/*
 * Lets the user pick between a normal and a large font scale level, previews the pick on sample
 * texts, and applies it. initData seeds the view model with the stored level. Each state it emits
 * then flows through initObserve, which redraws the row check marks and rescales the preview
 * texts. Clicking a row only tells the view model which level is selected. The title bar button
 * either closes the screen when nothing changed or hands the selected level to
 * LanguageUtil.switchFontScale.
 */
package com.telrotro.app.ui.mine

import android.view.View

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityFontSizeBinding
import com.telrotro.app.databinding.ItemFontSizeOptionBinding
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.vm.FontSizeViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click

import io.openim.android.ouicore.utils.FontScaleLevel
import io.openim.android.ouicore.utils.FontScalePreference
import io.openim.android.ouicore.utils.LanguageUtil

class FontSizeActivity : ShyBaseActivity<FontSizeViewModel, ActivityFontSizeBinding>() {

    override fun ActivityFontSizeBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.settings_font_size_title)
        immersiveTitle.submit2.visibility = View.VISIBLE
        immersiveTitle.submit2.text = getString(R.string.settings_font_size_apply)
        // Clears all four compound drawables so the reused title button shows only the apply text.
        immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)

        bindRow(rowNormal, FontScaleLevel.NORMAL)
        bindRow(rowLarge, FontScaleLevel.LARGE)

        // The selected and applied levels are read from the state value at click time, not from
        // the last rendered state.
        immersiveTitle.submit2.click {
            val state = viewModel.uiState.value
            if (state.selected == state.applied) {
                finish()
                return@click
            }
            // The screen is not finished on this path; the selected level and MainActivity's class
            // are handed to switchFontScale instead.
            LanguageUtil.switchFontScale(state.selected, this@FontSizeActivity, MainActivity::class.java)
        }
    }

    override fun initData() {
        // The stored level becomes the starting point, so the matching row is marked and the
        // preview is sized before the user touches anything.
        viewModel.load(FontScalePreference.currentLevel(this))
    }

    override fun initObserve() {
        // Every emission redraws both rows and all previews from the selected level, so no view
        // keeps state of its own.
        collectUiState(viewModel.uiState) { state ->
            renderLevels(state.selected)
            applyPreview(state.selected.scale)
        }
    }

    private fun bindRow(row: ItemFontSizeOptionBinding, level: FontScaleLevel) {
        row.tvLevel.setText(labelRes(level))
        row.root.click { viewModel.select(level) }
    }

    /**
     * This is a when expression, so each FontScaleLevel value needs its own branch here.
     */
    private fun labelRes(level: FontScaleLevel): Int = when (level) {
        FontScaleLevel.NORMAL -> R.string.settings_font_size_normal
        FontScaleLevel.LARGE -> R.string.settings_font_size_large
    }

    private fun renderLevels(selected: FontScaleLevel) {
        bindSelect(binding.rowNormal, selected == FontScaleLevel.NORMAL)
        bindSelect(binding.rowLarge, selected == FontScaleLevel.LARGE)
    }

    private fun bindSelect(row: ItemFontSizeOptionBinding, selected: Boolean) {
        row.ivSelect.setImageResource(
            if (selected) R.drawable.ic_withdrawal_select_on
            else R.drawable.ic_withdrawal_select_off
        )
    }

    /** Scales the preview texts to the selected level before it is applied. */
    private fun applyPreview(scale: Float) {
        // Each preview keeps its own base size, and all three are multiplied by the same scale
        // factor.
        setPreviewSp(binding.tvPreviewBubble, 15f, scale)
        setPreviewSp(binding.tvPreviewSetting, 14f, scale)
        setPreviewSp(binding.tvFontHint, 12f, scale)
    }

    /**
     * The size is converted to pixels by hand: base sp times density times scale. For example,
     * 15sp at density 3 and scale 1.2 gives 54px. The PX unit is used so the system font scale is
     * not applied on top of the previewed scale.
     */
    private fun setPreviewSp(tv: android.widget.TextView, baseSp: Float, scale: Float) {
        tv.setTextSize(
            android.util.TypedValue.COMPLEX_UNIT_PX,
            baseSp * resources.displayMetrics.density * scale,
        )
    }
}
