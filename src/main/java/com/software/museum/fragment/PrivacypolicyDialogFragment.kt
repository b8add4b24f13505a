/*
 * Shows a centered consent dialog whose text opens the agreement and privacy texts, and finishes
 * the host activity however it closes. onCreateView binds the views, onStart styles the window,
 * and onViewCreated wires the buttons and builds the text. Confirm notifies the listener set
 * through setOnClickListener before finishing, while cancel only finishes. Opening a text disables
 * the content view until onResume enables it again.
 */
package com.software.museum.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.SizeUtils
import com.software.museum.ShowTxtActivity
import com.software.museum.common.Common

import alretra.museum.free.R

class PrivacypolicyDialogFragment : DialogFragment() {

    private lateinit var mConfirmBtn: Button
    private lateinit var mCancelBtn: Button
    private lateinit var mContentTv: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_privacy_dialog, container, false)
        mCancelBtn = view.findViewById(R.id.cancelBtn)
        mConfirmBtn = view.findViewById(R.id.confirmBtn)
        mContentTv = view.findViewById(R.id.content)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so each time the dialog is shown the window is again centered,
        // 320dp wide (converted to pixels) and as tall as its content.
        dialog?.window?.let { window ->
            val params: WindowManager.LayoutParams? = window.attributes
            params?.let {
                it.gravity = Gravity.CENTER
            }
            window.attributes = params
            // With no activity attached the drawable is null, so the window gets no background.
            val drawable = activity?.let { ContextCompat.getDrawable(it, com.software.museum.R.drawable.ratio) }
            window.setBackgroundDrawable(drawable)
            window.setLayout(SizeUtils.dp2px(320f), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Fires when the dialog goes by itself (back, a touch outside); DialogFragment.dismiss()
        // clears it first, so the buttons finish the host activity themselves.
        dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface) {
                activity?.finish()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancel skips the listener; activity!! needs the fragment still attached.
        mCancelBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                activity!!.finish()
            }

        })
        mConfirmBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener hands off before the host activity finishes.
                dismiss()
                // The listener gets the dialog's root view, not the tapped button.
                onClickListener?.onClick(view)
                activity!!.finish()
            }
        })
        val source =
            "<font color=#333333>在使用本产品之前，请您先阅读本产品相关的《</font><font color=#357FFF>用户协议</font><font color=#333333>》和《</font><font color=#357FFF>隐私协议</font><font color=#333333>》，点击\"同意\"表示您已经完全清楚并接受各条款。</font>"
        // Html.fromHtml turns the font tags into color spans, so indexes count only visible
        // characters: 《 is at 20 and the first 》 at 25, giving the span [20, 26).
        val spanned: Spanned = Html.fromHtml(source)
        val spannableStringBuilder = SpannableStringBuilder(spanned)
        val clickable: Clickable = Clickable()
        // Span covers the first 《...》 (user agreement) in the rendered text
        spannableStringBuilder.setSpan(
            clickable,
            spanned.indexOf("《"),
            spanned.indexOf("》") + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mContentTv.text = spannableStringBuilder
        // LinkMovementMethod routes taps on the span to Clickable.onClick.
        mContentTv.movementMethod = LinkMovementMethod.getInstance()
        // A tap on the text view opens the FLAG_PRIVACY text.
        mContentTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ShowTxtActivity.jumpShowTxtActivity(activity!!, Common.FLAG_PRIVACY)
            }
        })
    }


    /**
     * Span handler: opens the FLAG_AGREEMENT text and paints its range in the link blue.
     */
    inner class Clickable : ClickableSpan() {
        override fun onClick(widget: View) {
            // A disabled TextView takes no clicks, so further taps do nothing until onResume.
            mContentTv.isEnabled = false
            ShowTxtActivity.jumpShowTxtActivity(activity!!, Common.FLAG_AGREEMENT)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Only the color is set, so unlike the default ClickableSpan style the range is not
            // underlined.
            ds.color = Color.parseColor("#357FFF")
        }

    }

    /**
     * Stays null until setOnClickListener is called; while null, confirm only dismisses and
     * finishes.
     */
    private var onClickListener: View.OnClickListener? = null

    public fun setOnClickListener(listener: View.OnClickListener) {
        this.onClickListener = listener
    }

    override fun onResume() {
        super.onResume()
        // Runs at first show and again on return from ShowTxtActivity, undoing the disable done in
        // Clickable.onClick.
        mContentTv.isEnabled = true
    }
}
