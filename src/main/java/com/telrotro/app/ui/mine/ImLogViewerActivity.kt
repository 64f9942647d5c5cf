/*
 * Lists the diagnostic log files from ImLogExporter in a RecyclerView and lets the user open,
 * export, upload or share each one, and also export everything from the title bar. The list is
 * rebuilt in initView and on every onResume by creating a new LogFileAdapter whose row callbacks
 * route back into the activity. Export builds the zip on Dispatchers.IO inside lifecycleScope,
 * then hands it to the share chooser once back on the main thread. Uploads go through the view
 * model, and a returned link is stored in ImLogUploadCache, which both the share-link shortcut and
 * each row's uploaded tag read.
 */
package com.telrotro.app.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityImLogViewerBinding
import com.telrotro.app.databinding.ItemImLogFileBinding
import com.telrotro.app.utils.ImLogDeviceInfo
import com.telrotro.app.utils.ImLogLinkShareHelper
import com.telrotro.app.utils.ImLogShareLink
import com.telrotro.app.vm.ImLogViewerVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.putStringIfUnnamed
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import io.openim.android.ouicore.im.CallDiagnosticLogger
import io.openim.android.ouicore.im.ChatHistoryDiagnosticLogger
import io.openim.android.ouicore.im.CrashDiagnosticLogger
import io.openim.android.ouicore.im.FileDownloadDiagnosticLogger
import io.openim.android.ouicore.im.ImConnDiagnosticLogger
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.im.ImLogUploadCache
import io.openim.android.ouicore.im.ImSyncDiagnosticLogger
import io.openim.android.ouicore.im.StartupDiagnosticLogger
import io.openim.android.ouicore.im.UploadFailureLogger
import io.openim.android.ouicore.im.VoiceDiagnosticLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImLogViewerActivity : ShyBaseActivity<ImLogViewerVM, ActivityImLogViewerBinding>() {

    /**
     * Kept so an upload callback can refresh a single row. It is null while the list is empty, so
     * that refresh does nothing then.
     */
    private var adapter: LogFileAdapter? = null

    override fun ActivityImLogViewerBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.im_log_viewer_title)
        immersiveTitle.submit2.visibility = View.VISIBLE
        immersiveTitle.submit2.text = getString(R.string.im_log_export_all)
        // Clears any compound drawables so the button shows only the export text.
        immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        immersiveTitle.submit2.click { exportAllLogs() }
        // This load and the one in onResume both run on first show. Each call replaces the adapter
        // wholesale.
        loadLogList()
    }

    override fun onResume() {
        super.onResume()
        loadLogList()
    }

    private fun exportAllLogs() {
        lifecycleScope.launch {
            val zip = withContext(Dispatchers.IO) {
                ImLogExporter.createExportZip(this@ImLogViewerActivity, ImLogDeviceInfo.build(this@ImLogViewerActivity))
            }
            if (zip == null) {
                // A null zip has two causes, and hasLogFiles tells them apart: a failed build gets
                // the failure message, and nothing to export gets the empty message.
                val msg = if (ImLogExporter.hasLogFiles()) {
                    getString(R.string.permission_export_logs_failed)
                } else {
                    getString(R.string.permission_export_logs_empty)
                }
                msg.showToast()
                return@launch
            }
            // This runs after withContext returns, so the chooser is started from lifecycleScope's
            // main dispatcher, not from IO.
            ImLogExporter.shareExportFile(
                this@ImLogViewerActivity,
                zip,
                getString(R.string.permission_export_logs_chooser)
            )
        }
    }

    private fun exportLog(entry: ImLogExporter.LogFileEntry) {
        lifecycleScope.launch {
            val zip = withContext(Dispatchers.IO) {
                // Same flow as exportAllLogs but for one file. Only the failure message is
                // possible here, since the user picked a specific entry.
                ImLogExporter.createExportZipForFile(
                    this@ImLogViewerActivity,
                    entry.file,
                    ImLogDeviceInfo.build(this@ImLogViewerActivity)
                )
            }
            if (zip == null) {
                getString(R.string.permission_export_logs_failed).showToast()
                return@launch
            }
            ImLogExporter.shareExportFile(
                this@ImLogViewerActivity,
                zip,
                getString(R.string.permission_export_logs_chooser)
            )
        }
    }

    private fun loadLogList() {
        // The entries are re-read on every call, so files written while the user was away appear
        // after returning to this screen.
        val entries = ImLogExporter.listLogEntries()
        if (entries.isEmpty()) {
            binding.rvLogs.visibility = View.GONE
            binding.tvEmpty.visibility = View.VISIBLE
            // With the adapter dropped, a pending upload success calls notifyItemChanged on null
            // and skips the row refresh.
            adapter = null
            return
        }
        binding.tvEmpty.visibility = View.GONE
        binding.rvLogs.visibility = View.VISIBLE
        adapter = LogFileAdapter(
            entries.filterNotNull(),
            onOpenDetail = { entry ->
                val bundle = Bundle().apply {
                    // The detail page receives the file's absolute path, or a blank value when the
                    // entry has no file. The entry name is added through putStringIfUnnamed.
                    putString(H9b2be54f._se_v1("").intern(), entry.file?.absolutePath ?: "")
                    putStringIfUnnamed(H9b2be54f._se_v1("").intern(), entry.name)
                }
                startPage(ImLogDetailActivity::class.java, bundle)
            },
            onUpload = { entry, position -> uploadLog(entry, position) },
            onCopyLink = { entry, position -> shareLogLink(entry, position) },
            onExport = { entry -> exportLog(entry) },
        )
        binding.rvLogs.adapter = adapter
    }

    private fun shareLogLink(entry: ImLogExporter.LogFileEntry, position: Int) {
        // A cached link skips the upload, so repeated shares of the same file reuse the earlier
        // link instead of uploading again.
        val cached = ImLogUploadCache.getCachedLink(entry.file)
        if (!cached.isNullOrBlank()) {
            ImLogLinkShareHelper.openForwardPicker(entry.name, cached)
            return
        }
        uploadLogAsZip(entry, position) { link ->
            ImLogLinkShareHelper.openForwardPicker(entry.name, link)
        }
    }

    private fun uploadLog(entry: ImLogExporter.LogFileEntry, position: Int) {
        // Unlike shareLogLink, this always uploads, even when a link is already cached. On success
        // it only toasts; the new link is still saved in uploadLogAsZip.
        uploadLogAsZip(entry, position) {
            getString(R.string.im_log_upload_success).showToast()
        }
    }

    private fun uploadLogAsZip(
        entry: ImLogExporter.LogFileEntry,
        position: Int,
        onLinkReady: (String) -> Unit,
    ) {
        // With no file there is nothing to upload, so the failure toast is shown and no request is
        // made.
        val source = entry.file ?: run {
            getString(R.string.im_log_upload_failed).showToast()
            return
        }
        // Device info and the scene tag travel with the zip. The two lambdas are the success and
        // error callbacks.
        viewModel.uploadLogZip(
            this,
            source,
            ImLogDeviceInfo.build(this),
            uploadLogScene(entry),
            { image ->
                val link = ImLogShareLink.resolve(image)
                // An upload that succeeds but yields no usable link counts as a failure, and
                // nothing is cached.
                if (link.isNullOrBlank()) {
                    getString(R.string.im_log_upload_failed).showToast()
                } else {
                    ImLogUploadCache.saveLink(entry.file, link)
                    onLinkReady(link)
                    // Rebinding makes the row re-read the cache and show the uploaded tag.
                    // position is the index captured at bind time in the list of the adapter
                    // current then.
                    adapter?.notifyItemChanged(position)
                }
            },
            { error ->
                val message = error.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.im_log_upload_failed)
                message.showToast()
            },
        )
    }

    // Picks the upload scene tag from the kind of diagnostic log the file belongs to.
    private fun uploadLogScene(entry: ImLogExporter.LogFileEntry): String = when {
        // The when checks run top to bottom, so a file matching several checks gets the first tag,
        // and a file matching none gets the else value.
        UploadFailureLogger.isUploadFailureLogFile(entry.file) -> H9b2be54f._se_v1("").intern()
        ChatHistoryDiagnosticLogger.isChatHistoryDiagLogFile(entry.file) -> H9b2be54f._se_v1("").intern()
        ImConnDiagnosticLogger.isImConnDiagLogFile(entry.file) -> H9b2be54f._se_v1("").intern()
        ImSyncDiagnosticLogger.isImSyncDiagLogFile(entry.file) -> H9b2be54f._se_v1("").intern()
        CallDiagnosticLogger.isCallDiagLogFile(entry.file) -> H9b2be54f._se_v1("").intern()
        StartupDiagnosticLogger.isStartupDiagLogFile(entry.file) -> H9b2be54f._se_v1("").intern()
        FileDownloadDiagnosticLogger.isFileDownloadDiagLogFile(entry.file) -> H9b2be54f._se_v1("").intern()
        VoiceDiagnosticLogger.isVoiceDiagLogFile(entry.file) -> H9b2be54f._se_v1("").intern()
        CrashDiagnosticLogger.isCrashDiagLogFile(entry.file) -> H9b2be54f._se_v1("").intern()
        else -> H9b2be54f._se_v1("").intern()
    }

    /**
     * Holds a fixed snapshot of entries and never changes it. Showing new files therefore needs a
     * new adapter, which is what loadLogList creates.
     */
    private class LogFileAdapter(
        private val items: List<ImLogExporter.LogFileEntry>,
        private val onOpenDetail: (ImLogExporter.LogFileEntry) -> Unit,
        private val onUpload: (ImLogExporter.LogFileEntry, Int) -> Unit,
        private val onCopyLink: (ImLogExporter.LogFileEntry, Int) -> Unit,
        private val onExport: (ImLogExporter.LogFileEntry) -> Unit,
    ) : RecyclerView.Adapter<LogFileAdapter.Holder>() {

        /**
         * One formatter is shared by all rows of this adapter and uses the device's default
         * locale. It is only used from bind.
         */
        private val timeFormat = SimpleDateFormat(H9b2be54f._se_v1("").intern(), Locale.getDefault())

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.bind(items[position], position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                ItemImLogFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        inner class Holder(private val binding: ItemImLogFileBinding) : RecyclerView.ViewHolder(binding.root) {

            fun bind(entry: ImLogExporter.LogFileEntry, position: Int) {
                binding.tvName.text = entry.name
                // The uploaded state is read from the cache on every bind. That is why
                // notifyItemChanged after an upload is enough to show the tag.
                val uploaded = ImLogUploadCache.hasCachedLink(entry.file)
                val baseText = binding.root.context.getString(
                    R.string.im_log_file_meta,
                    ImLogExporter.formatSize(entry.sizeBytes),
                    timeFormat.format(Date(entry.lastModified)),
                )
                // When a link is cached, the uploaded tag is appended to the size-and-time text;
                // otherwise the meta line is just size and modification time.
                binding.tvMeta.text = if (uploaded) {
                    baseText + H9b2be54f._se_v1("").intern() +
                        binding.root.context.getString(R.string.im_log_uploaded_tag)
                } else {
                    baseText
                }

                // Listeners are set again on each bind, so a recycled holder's buttons act on the
                // entry and position it now shows.
                binding.layoutOpenDetail.click { onOpenDetail(entry) }
                binding.btnUpload.click { onUpload(entry, position) }
                binding.btnCopyLink.click { onCopyLink(entry, position) }
                binding.btnExport.click { onExport(entry) }
            }
        }
    }
}
