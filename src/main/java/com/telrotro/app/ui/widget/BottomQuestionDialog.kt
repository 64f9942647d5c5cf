/*
 * Shows a full-width, content-height dialog that lists questions and reports the one the user
 * picks. The list comes in through the constructor, loses its null entries and goes to a
 * QuestionAdapter when the view is created. Tapping an item calls the listener from
 * setOnQuestionClickListener, then dismisses. The listener is read only at tap time, so it may be
 * set before or after showing. The cancel and close buttons only dismiss.
 */
package com.telrotro.app.ui.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrotro.app.R
import com.telrotro.app.bean.QuestionBean
import com.telrotro.app.databinding.DialogBottomSheetBinding

/**
 * 问题选择底部弹窗（Sheet）
 *
 * 占满屏幕宽度，高度自适应
 */
class BottomQuestionDialog(
    private val questionList: List<QuestionBean?>? = null
) : DialogFragment() {

    private var _binding: DialogBottomSheetBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private var questionClickListener: QuestionAdapter.OnQuestionClickListener? = null

    companion object {
        /**
         * 创建实例
         */
        fun newInstance(beans: List<QuestionBean?>?): BottomQuestionDialog {
            return BottomQuestionDialog(beans)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 使用底部弹窗主题
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        // 重建时问题列表与监听已丢失，直接关闭
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogBottomSheetBinding.inflate(inflater, container, false)
        initView()
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // A null list, or one holding only nulls, gives an empty adapter rather than an error.
        val adapter = QuestionAdapter(questionList?.filterNotNull()?.toMutableList() ?: ArrayList(), object : QuestionAdapter.OnQuestionClickListener {
            override fun onQuestionClick(question: QuestionBean) {
                questionClickListener?.onQuestionClick(question)
                dismiss()
            }
        })

        binding.recyclerviewQuestions.apply {
            layoutManager = LinearLayoutManager(this@BottomQuestionDialog.context)
            this.adapter = adapter
        }

        // 取消按钮
        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        // 关闭按钮
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start and sets the window to full screen width, with its height following
        // the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * 设置点击监听器
     */
    fun setOnQuestionClickListener(listener: QuestionAdapter.OnQuestionClickListener?) {
        this.questionClickListener = listener
    }
}
