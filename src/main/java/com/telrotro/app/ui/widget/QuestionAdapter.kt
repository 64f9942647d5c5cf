/*
 * Binds a list of QuestionBean items to RecyclerView rows, each showing the item's question text,
 * and reports row taps to an optional listener.
 */
package com.telrotro.app.ui.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telrotro.app.bean.QuestionBean
import com.telrotro.app.databinding.ItemQuestionBinding

/**
 * Rows are read from questionList by position, and getItemCount uses its current size.
 */
class QuestionAdapter(private val questionList: List<QuestionBean>, private val listener: OnQuestionClickListener?) : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {
    interface OnQuestionClickListener {
        fun onQuestionClick(question: QuestionBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val binding = ItemQuestionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuestionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val question = questionList[position]
        holder.binding.tvQuestion.setText(question.question)
        // The click listener is set again on every bind and captures that position's question, so
        // a recycled row reports the item it currently shows.
        holder.itemView.setOnClickListener { view: View? ->
            if (listener != null) {
                listener.onQuestionClick(question)
            }
        }
    }

    override fun getItemCount(): Int {
        return questionList.size
    }

    /**
     * Holds the binding so onBindViewHolder can reach tvQuestion directly.
     */
    class QuestionViewHolder(val binding: ItemQuestionBinding) : RecyclerView.ViewHolder(binding.root)
}
