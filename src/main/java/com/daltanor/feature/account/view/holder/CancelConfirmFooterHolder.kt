/*
 * Renders the confirmation footer, made of an agreement checkbox, a clickable agreement link and
 * the confirm and close actions. The fragment passes canRelease to bindFooter. The confirm button
 * is enabled only while that flag is true and the box is checked, both at bind time and on later
 * checkbox changes. Clicks on close, confirm and the agreement text go to the listener passed in.
 * Before that, the agreement link tags the view with its action and url so the listener can tell
 * the click apart.
 */
package com.daltanor.feature.account.view.holder

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.feature.account.repository.entity.ReleaseUserFooterEntity
import unnamed.ColorRes
import unnamed.ColorUtils
import unnamed.DrawableRes
import unnamed.IdRes
import unnamed.StringRes
import unnamed.StringUtils2

internal class CancelConfirmFooterHolder(itemView: View, private val clickListener: View.OnClickListener) : RenderItemViewHolder(itemView) {
    /**
     * Views are looked up once per holder, and each must exist in the footer layout or
     * construction throws.
     */
    private val checkBox = itemView.findViewById<CheckBox>(IdRes.cb_agree)!!
    private val agreementText = itemView.findViewById<TextView>(IdRes.tv_title)!!
    private val confirmButton = itemView.findViewById<Button>(IdRes.btn_confirm)!!
    private val closeText = itemView.findViewById<TextView>(IdRes.tv_close)!!

    init {
        closeText.setOnClickListener(clickListener)
        confirmButton.setOnClickListener(clickListener)
        agreementText.setOnClickListener(clickListener)
    }

    override fun onResult(data: Any?) {
        // Binds nothing visible, because the fragment's adapter calls bindFooter for this holder
        // instead.
        bindItem(data as ItemEntity)
    }

    fun bindItem(t: ItemEntity) {
    }

    fun bindFooter(t: ItemEntity, canRelease: Boolean) {
        if (t is ReleaseUserFooterEntity) {
            // The starting state follows the checkbox as it stands; bindFooter reads the checked
            // state but never sets it, so a reused holder keeps the earlier tick.
            if (canRelease && checkBox.isChecked) {
                confirmButton.isEnabled = true
                confirmButton.setBackgroundResource(DrawableRes.bg_button_enabled)
                confirmButton.setTextColor(ColorUtils.getColor(ColorRes.button_text_enabled))
            } else {
                confirmButton.isEnabled = false
                confirmButton.setBackgroundResource(DrawableRes.bg_button_disabled)
                confirmButton.setTextColor(ColorUtils.getColor(ColorRes.button_text_disabled))
            }
            // The listener is replaced on every bind and captures this bind's canRelease, so later
            // toggles use the most recent value.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked && canRelease) {
                    confirmButton.setBackgroundResource(DrawableRes.bg_button_enabled)
                    confirmButton.setTextColor(ColorUtils.getColor(ColorRes.button_text_enabled))
                    confirmButton.isEnabled = true
                } else {
                    confirmButton.setBackgroundResource(DrawableRes.bg_button_disabled)
                    confirmButton.setTextColor(ColorUtils.getColor(ColorRes.button_text_disabled))
                    confirmButton.isEnabled = false
                }
            }
            val spannableString = SpannableString(StringUtils2.getString(StringRes.release_agreement_hint))
            val agreementString = StringUtils2.getString(StringRes.release_agreement)
            // The search for the link text starts at index 5, so an occurrence within the first
            // five characters of the hint is not linked.
            val from = 5
            val indexStart = spannableString.indexOf(agreementString, from)
            // When the link text is not found, the agreement text keeps what it showed before and
            // gets no movement method.
            if (indexStart >= 0) {
                spannableString.setSpan(AgreementSpan(agreementString, t, this), indexStart, indexStart + agreementString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                agreementText.text = spannableString
                // LinkMovementMethod is what lets the span receive taps.
                agreementText.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * Must be built only for a ReleaseUserFooterEntity, because onClick casts item to one to read
     * agreementUrl.
     */
    internal class AgreementSpan(private val tag: String, private val item: ItemEntity, private val footer: CancelConfirmFooterHolder) : ClickableSpan() {
        override fun onClick(widget: View) {
            widget.setTag(IdRes.tag_action, tag)
            widget.setTag(IdRes.tag_url, (item as ReleaseUserFooterEntity).agreementUrl)
            // The tags are written before the listener runs, and they stay on the view afterwards.
            footer.clickListener.onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ColorUtils.getColor(ColorRes.link_text)
            // Link colour comes from link_text, and the underline is removed.
            ds.isUnderlineText = false
        }
    }
}
