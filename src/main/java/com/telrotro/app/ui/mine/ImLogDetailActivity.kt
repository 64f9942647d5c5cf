/*
 * Shows one IM log file as full text that the user can narrow by level and by keyword. initView
 * checks the file named in the intent extras, wires the level chips and the search box, then reads
 * the file on the IO dispatcher into rawLogText. Every later change goes through applyFilter,
 * which runs ImLogFilter on the Default dispatcher over the stored text with currentLevel and the
 * trimmed search text, then writes the summary and content on the main thread. Search edits are
 * debounced through searchJob.
 */
package com.telrotro.app.ui.mine

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityImLogDetailBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.im.ImLogFilter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * IM 日志详情：全文展示，支持按级别筛选和关键字搜索。
 */
class ImLogDetailActivity : ShyBaseActivity<BaseViewModel, ActivityImLogDetailBinding>() {

    /**
     * Pending debounced search run, cancelled and replaced on every edit so only the latest edit
     * reaches applyFilter.
     */
    private var searchJob: Job? = null

    /**
     * Full log text, loaded once. It stays empty until the read succeeds, and applyFilter returns
     * early while it is empty, so chip taps or typing before loading finishes change state but
     * render nothing.
     */
    private var rawLogText: String = ""

    /**
     * Level passed to every filter run; it starts at ALL to match the chip styled as selected in
     * setupFilters.
     */
    private var currentLevel: ImLogFilter.Level = ImLogFilter.Level.ALL

    override fun ActivityImLogDetailBinding.initView() {
        val path = intent.getStringExtra(EXTRA_LOG_PATH).orEmpty()
        // A missing or blank name extra falls back to the file's own name, taken from the path
        // extra.
        val title = intent.getStringExtra(EXTRA_LOG_NAME).orEmpty()
            .ifBlank { File(path).name }
        immersiveTitle.tvTitleBarTitle.text = title

        val file = File(path)
        // An invalid file closes the screen before any listener is wired or any read starts.
        if (!ImLogExporter.isLogFile(file)) {
            showToast(getString(R.string.im_log_detail_not_found))
            finish()
            return
        }

        setupFilters(this)

        // Runs in lifecycleScope, so the read is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            val text = withContext(Dispatchers.IO) {
                try {
                    ImLogExporter.readLogText(file)
                } catch (_: Exception) {
                    // A read failure is treated like an empty file: a toast is shown and the
                    // screen closes.
                    null
                }
            }
            progress.visibility = View.GONE
            if (text.isNullOrEmpty()) {
                showToast(getString(R.string.im_log_detail_not_found))
                finish()
            } else {
                rawLogText = text
                layoutFilter.visibility = View.VISIBLE
                scrollContent.visibility = View.VISIBLE
                // Only the first render scrolls to the bottom; later filter changes pass false and
                // keep the scroll position.
                applyFilter(scrollToEnd = true)
            }
        }
    }

    private fun setupFilters(binding: ActivityImLogDetailBinding) {
        val levelViews = listOf(
            binding.tvFilterAll,
            binding.tvFilterError,
            binding.tvFilterWarn,
            binding.tvFilterInfo,
        )
        // Shared by all four chips: it stores the level, restyles every chip by identity against
        // the tapped one, and refilters.
        fun selectLevel(level: ImLogFilter.Level, selected: TextView) {
            currentLevel = level
            levelViews.forEach { updateFilterChipStyle(it, it === selected) }
            applyFilter(scrollToEnd = false)
        }
        binding.tvFilterAll.setOnClickListener { selectLevel(ImLogFilter.Level.ALL, binding.tvFilterAll) }
        binding.tvFilterError.setOnClickListener { selectLevel(ImLogFilter.Level.ERROR, binding.tvFilterError) }
        binding.tvFilterWarn.setOnClickListener { selectLevel(ImLogFilter.Level.WARN, binding.tvFilterWarn) }
        binding.tvFilterInfo.setOnClickListener { selectLevel(ImLogFilter.Level.INFO, binding.tvFilterInfo) }
        // The initial styles mirror currentLevel's starting value of ALL.
        updateFilterChipStyle(binding.tvFilterAll, selected = true)
        updateFilterChipStyle(binding.tvFilterError, selected = false)
        updateFilterChipStyle(binding.tvFilterWarn, selected = false)
        updateFilterChipStyle(binding.tvFilterInfo, selected = false)

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Example: typing "err" quickly makes each letter cancel the previous job, so
                // filtering runs once, 250 ms after the last "r".
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    delay(SEARCH_DEBOUNCE_MS)
                    applyFilter(scrollToEnd = false)
                }
            }
        })
    }

    private fun applyFilter(scrollToEnd: Boolean) {
        if (rawLogText.isEmpty()) return
        // Read when the filter runs, not when it is scheduled. A keyword of only spaces trims to
        // empty, so it neither narrows the lines nor highlights anything.
        val keyword = binding.etSearch.text?.toString().orEmpty().trim()
        lifecycleScope.launch {
            val result = withContext(Dispatchers.Default) {
                ImLogFilter.filter(rawLogText, currentLevel, keyword)
            }
            binding.tvFilterSummary.text = getString(
                R.string.im_log_filter_summary,
                result.matchedLines,
                result.totalLines,
            )
            // Zero matches shows placeholder text instead of an empty view, while the summary
            // still reports the totals.
            if (result.matchedLines == 0) {
                binding.tvContent.text = getString(R.string.im_log_filter_empty)
            } else if (keyword.isEmpty()) {
                binding.tvContent.text = result.text
            } else {
                binding.tvContent.text = ImLogFilter.highlightKeyword(
                    result.text,
                    keyword,
                    ContextCompat.getColor(this@ImLogDetailActivity, R.color.im_log_search_highlight),
                )
            }
            if (scrollToEnd && result.matchedLines > 0) {
                // Posted so the scroll runs after the TextView has laid out the new text;
                // scrolling right away could stop short of the real end.
                binding.scrollContent.post { binding.scrollContent.fullScroll(View.FOCUS_DOWN) }
            }
        }
    }

    /**
     * Selected chips get the selected background with white text; the others get the normal
     * background with the dark grey color.
     */
    private fun updateFilterChipStyle(textView: TextView, selected: Boolean) {
        textView.setBackgroundResource(
            if (selected) R.drawable.bg_im_log_filter_selected else R.drawable.bg_im_log_filter_normal,
        )
        textView.setTextColor(
            ContextCompat.getColor(
                this,
                if (selected) android.R.color.white else io.openim.android.ouicore.R.color.color_333333,
            ),
        )
    }

    companion object {
        const val EXTRA_LOG_NAME = ""
        const val EXTRA_LOG_PATH = ""
        /**
         * Delay in milliseconds between the last search edit and the filter run.
         */
        private const val SEARCH_DEBOUNCE_MS = 250L
    }
}
