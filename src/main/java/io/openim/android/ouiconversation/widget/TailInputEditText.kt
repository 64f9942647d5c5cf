/*
 * A chat input that opens a group member picker when a bare @ or fullwidth @ is typed, and inserts
 * each picked member as a colored mention span that edits as one unit. It also draws emoji as
 * images and lets the chat model take over paste for clipboard images. Two text watchers
 * cooperate. The first records each insertion's range and, once the edit is applied, posts the
 * picker if the new text holds an @ with no span on it. The second removes a whole mention when a
 * single character inside it is deleted. mentionList and spanMap change together, and the
 * innerChange flag marks the view's own edits so the watchers and onSelectionChanged ignore them.
 */
package io.openim.android.ouiconversation.widget

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.dialog.SelectMemberDialogFragment
import com.telrotro.shybase.model.MemberInfo
import com.vanniktech.emoji.EmojiEditText
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.replaceWithImages
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouiconversation.vm.ChatVM
import io.openim.android.ouicore.R
import io.openim.android.ouicore.ex.toast

class TailInputEditText : EmojiEditText {
    companion object {
        /**
         * Tag used both to look for an already-added picker and to show a new one, so no second
         * picker is shown while one is found under it.
         */
        private val SELECT_MEMBER_AT_TAG = StringDecoder.decode("").intern()
    }

    constructor(context: Context) : super(context) {
        initEmojiLeakGuards()
        initMention()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initEmojiLeakGuards()
        initMention()
    }

    /** Excludes this view from autofill on API 26+. */
    private fun initEmojiLeakGuards() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        }
    }

    /**
     * Supplies chat type, group ID, role and mute state. While null, the picker never opens, but
     * insertMention skips all of its chat checks.
     */
    private var chatVM: ChatVM? = null
    private val mentionList = mutableListOf<MemberInfo>()
    /**
     * Set around programmatic edits and selection moves. While it is true, both watchers and
     * onSelectionChanged ignore the change, which prevents a recursive picker or repeated caret
     * snapping.
     */
    private var innerChange = false
    /**
     * insertStart and insertLen are captured before a change and read after it, giving the range
     * of newly inserted characters.
     */
    private var insertStart = 0
    private var insertLen = 0
    /**
     * Lets a span that has left the text remove exactly its own member from mentionList.
     */
    private val spanMap = mutableMapOf<MentionSpan, MemberInfo>()

    /** Detects inserted `@` characters and keeps mention spans consistent while editing. */
    private fun initMention() {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (innerChange) return
                insertStart = start
                insertLen = after
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // No-op
            }

            override fun afterTextChanged(s: Editable?) {
                if (innerChange || insertLen <= 0 || s == null) return
                // Example: typing @ at index 5 gives insertStart 5, insertLen 1 and end 6. The
                // clamp keeps the scan within the current text length.
                val end = (insertStart + insertLen).coerceAtMost(s.length)
                if (insertStart >= end) return
                for (i in insertStart until end) {
                    val c = s[i]
                    if (c == '@' || c == '\uff20') {
                        // An @ already covered by a MentionSpan is part of an existing mention, so
                        // only a bare @ opens the picker.
                        val existing = s.getSpans(i, i + 1, MentionSpan::class.java)
                        if (existing.isEmpty()) {
                            // Scanning stops at the first bare @, whether or not the picker is
                            // allowed.
                            if (!isGroupMentionEnabledForCurrentUser()) return
                            // Defer: run after editor text/selection updates from this change.
                            removeCallbacks(showAtDialogRunnable)
                            // Posting rather than calling directly lets the inserted @ and the
                            // caret settle before the dialog opens.
                            post(showAtDialogRunnable)
                            return
                        }
                    }
                }
            }
        })

        addTextChangedListener(object : TextWatcher {
            private var deletedIn: MentionSpan? = null

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Records a span only for a one-character deletion (count 1, after 0). Insertions,
                // replacements and multi-character deletions leave it null.
                deletedIn = if (innerChange || count != 1 || after != 0 || s !is Spanned) null
                else s.getSpans(start, start + 1, MentionSpan::class.java).firstOrNull()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A mention whose text is gone (selection deleted, cut, setText) takes its member with it.
                if (s != null) spanMap.keys.filter { s.getSpanStart(it) < 0 }
                    .forEach { spanMap.remove(it)?.let { m -> mentionList.remove(m) } }
                val span = deletedIn ?: return
                deletedIn = null
                // If the whole mention's text was removed, the filter above has already dropped
                // it, s0 is -1, and the delete is skipped.
                val s0 = s?.getSpanStart(span) ?: return
                // A single-character deletion inside a mention removes the rest of the mention and its member.
                innerChange = true
                // Example: a backspace inside a mention at 10..16 shrinks the span to 10..15, and
                // this delete clears what is left of it.
                if (s0 >= 0) s.delete(s0, s.getSpanEnd(span))
                innerChange = false
                spanMap.remove(span)?.let { mentionList.remove(it) }
            }
        })
    }

    private val showAtDialogRunnable = Runnable {
        // The view may have detached between the post and this run.
        if (innerChange || !isAttachedToWindow) return@Runnable
        showSelectMemberDialog()
    }

    /**
     * Outcomes: no ChatVM gives true, a single chat gives false, a missing or blank group ID gives
     * true; otherwise the config flag or an admin/creator role decides.
     */
    private fun isGroupMentionEnabledForCurrentUser(): Boolean {
        val chatVM = this.chatVM ?: return true
        if (chatVM.isSingleChat()) return false
        val groupID = chatVM.groupID
        if (groupID.isNullOrBlank()) return true
        if (context.resources.getBoolean(R.bool.config_group_mention_for_normal_member)) return true
        return chatVM.isAdminOrCreator()
    }

    private fun showSelectMemberDialog() {
        val chatVM = this.chatVM ?: return
        val activity = context as? FragmentActivity ?: return
        val groupID = chatVM.groupID ?: return
        if (groupID.isBlank()) return
        if (activity.supportFragmentManager.findFragmentByTag(SELECT_MEMBER_AT_TAG) != null) return
        if (!isGroupMentionEnabledForCurrentUser()) return
        val dialog = SelectMemberDialogFragment.newInstance(
            groupID,
            this@TailInputEditText.chatVM?.isAdminOrCreator() == true
        )
        dialog.onMemberSelected = ret@{ member ->
            val hasAtAll = mentionList.any {
                it.userID.contains(StringDecoder.decode("").intern(), ignoreCase = false)
            }
            when {
                hasAtAll -> {
                    context.toast(
                        context.getString(io.openim.android.ouiconversation.R.string.mention_at_all_already),
                        Toast.LENGTH_LONG
                    )
                    return@ret
                }

                // Caps mentions at ten. insertMention checks the same limit again.
                mentionList.size >= 10 -> {
                    context.toast(
                        context.getString(io.openim.android.ouiconversation.R.string.mention_at_most_ten),
                        Toast.LENGTH_LONG
                    )
                    return@ret
                }
            }
            insertMention(member)
        }
        dialog.show(activity.supportFragmentManager, SELECT_MEMBER_AT_TAG)
    }

    fun setChatVM(chatVM: ChatVM?) {
        this.chatVM = chatVM
    }

    /**
     * The text is cleared under innerChange so the deletion watcher does not act on it; both
     * tracking collections are then emptied together.
     */
    fun clearAll() {
        innerChange = true
        text?.clear()
        mentionList.clear()
        spanMap.clear()
        innerChange = false
    }

    /**
     * Returns a copy, so callers cannot change the internal list.
     */
    fun getMentionList(): List<MemberInfo> = mentionList.toList()

    fun insertMention(member: MemberInfo) {
        // Refuses without any message in a single chat or when the role is not allowed in a group.
        // When the chat is muted, it shows the mute hint instead.
        if (chatVM?.isSingleChat() == true) {
            return
        }
        chatVM?.inputMuteHintRes()?.let { resId ->
            context.toast(context.getString(resId), Toast.LENGTH_SHORT)
            return
        }
        val groupID = chatVM?.groupID
        if (!groupID.isNullOrBlank()) {
            val canMention = context.resources.getBoolean(R.bool.config_group_mention_for_normal_member) || chatVM?.isAdminOrCreator() == true
            if (!canMention) {
                return
            }
        }
        if (mentionList.size >= 10) return
        val ed = text ?: return
        // If the caret follows an @, that @ is deleted and the mention takes its place. For
        // example, with text "hi @" and the caret at 4, index 3 is deleted and pos becomes 3.
        var pos = selectionStart.coerceAtLeast(0)
        if (pos > 0) {
            val prev = ed[pos - 1]
            if (prev == '@' || prev == '\uff20') {
                innerChange = true
                ed.delete(pos - 1, pos)
                innerChange = false
                pos--
            }
        }
        val name = member.nickname
        // The displayed text is the nickname wrapped in a decoded prefix and suffix.
        val displayText = StringDecoder.decode("").intern() + name + StringDecoder.decode("").intern()
        val span = MentionSpan(
            member,
            ContextCompat.getColor(context, R.color.brand_primary)
        )

        innerChange = true
        ed.insert(pos, displayText)
        // With EXCLUSIVE_EXCLUSIVE, text typed at either edge is not absorbed into the span.
        ed.setSpan(span, pos, pos + displayText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        innerChange = false
        mentionList.add(member)
        spanMap[span] = member

        // Moves the caret to just past the inserted mention.
        setSelection(pos + displayText.length)
    }

    /** Cancels a pending member picker and clears text and mentions when the view is detached. */
    override fun onDetachedFromWindow() {
        removeCallbacks(showAtDialogRunnable)
        try {
            clearAll()
            setText(null)
        } catch (_: Exception) {
        }
        super.onDetachedFromWindow()
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        if (innerChange) return
        val ed = text ?: return
        // A caret that lands inside a mention jumps to the nearer edge. Example: for a span at
        // 4..10, a tap at 8 (more than 7) moves to 10, and a tap at 7 moves to 4.
        val spans = ed.getSpans(selStart, selStart, MentionSpan::class.java)
        if (spans.isNotEmpty()) {
            val span = spans[0]
            val s = ed.getSpanStart(span)
            val e = ed.getSpanEnd(span)
            innerChange = true
            setSelection(if (selStart > (s + e) / 2) e else s)
            innerChange = false
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (!isInEditMode && text != null) {
            // When getEmojiSize() is 0, emoji are sized to the line height (descent minus ascent).
            val textSize = paint.fontMetrics.let { it.descent - it.ascent }
            EmojiManager.replaceWithImages(
                context.applicationContext,
                text as Spannable,
                getEmojiSize().takeIf { it != 0f } ?: textSize,
            )
        }
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            // The session registry's ChatVM takes precedence over the one set on this view. A true
            // result consumes the paste, so no text is pasted.
            val vm = ChatSessionRegistry.chatVm ?: chatVM
            if (vm?.pastePictureFromClipboard(context) == true) {
                context.toast(
                    context.getString(io.openim.android.ouiconversation.R.string.toast_image_pasted),
                    Toast.LENGTH_SHORT
                )
                return true
            }
        }
        return super.onTextContextMenuItem(id)
    }
}
