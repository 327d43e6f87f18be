/*
 * Menu screen hosted by MainActivity: each row either forwards its tap to the activity or starts
 * another screen, and a caption carries terms and privacy links. The host is captured in onCreate,
 * so onClick and updateAdsVisibility work only when the fragment sits in a MainActivity.
 * onViewCreated wires the rows, builds the linked caption and hides the ad-related rows once the
 * activity reports ads removed. The feedback row opens an email chooser prefilled with the app
 * version, device brand and SDK level.
 */
package unnamed

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.garvabex.easyvoicerecorder.R
import com.garvabex.secretsoundrecorderhd.activities.AboutActivity
import com.garvabex.secretsoundrecorderhd.activities.MainActivity
import com.garvabex.secretsoundrecorderhd.activities.ReferralActivity

class MoreFragment : BaseFragment(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun newInstance(position: Int): MoreFragment {
            val fragment = MoreFragment()
            val args = Bundle()
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Because this is lateinit, any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity

    override fun onClick(view: View) {
        // Taps are matched by the view's id; a view with any other id is ignored.
        when (view.id) {

            R.id.settingsContainer -> activity.showInterstitialThen(true)
            R.id.removeAdsContainer -> activity.removeAds()
            R.id.schedulerContainer -> activity.showInterstitialThen(false)
            R.id.referFriends -> startActivity(Intent(getActivity(), ReferralActivity::class.java))
            R.id.aboutContainer -> startActivity(Intent(getActivity(), AboutActivity::class.java))
            R.id.feedbackContainer -> {
                // Only a failed package-info lookup is caught and logged; in that case the tap
                // does nothing.
                try {
                    sendFeedbackEmail()
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the host activity is not a MainActivity.
        activity = getActivity() as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Each row uses this fragment as its listener, so the ids looked up here must match the
        // ids tested in onClick, or taps fall through.
        requireView().findViewById<LinearLayout>(ViewIds.settingsContainer)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.schedulerContainer)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.removeAdsContainer)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.referFriends)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.aboutContainer)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.feedbackContainer)
            .setOnClickListener(this)

        // The !! on context assumes the fragment is attached, which holds while its view is being
        // created.
        requireView().findViewById<TextView>(ViewIds.tvAgreementCaption).text = createLinkedText(
            getText(R.string.read_terms_and_conditions_privacy_policy),
            ContextCompat.getColor(context!!, R.color.palette_dark_gray),
            getString(R.string.terms_and_conditions_url),
            getString(R.string.privacy_policy_url)
        )
        // LinkMovementMethod is what routes taps on the text to the clickable spans; without it
        // the links are drawn but do not respond.
        requireView().findViewById<TextView>(ViewIds.tvAgreementCaption).movementMethod =
            LinkMovementMethod.getInstance()

        // The rows are looked up through requireView, so this call works only once the view
        // exists, as it does here.
        updateAdsVisibility()
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun sendFeedbackEmail() {
        // Flag 0 asks only for basic package info, which is enough for versionName.
        val info =
            getActivity()!!.packageManager.getPackageInfo(getActivity()!!.packageName, 0)
        val emailIntent = Intent(
            Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@feedback.example", null
            )
        )

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Advanced Voice Recorder Support")
        // The body opens with blank lines and a separator, so the user writes above the appended
        // version, brand and SDK lines.
        emailIntent.putExtra(
            Intent.EXTRA_TEXT,
            "\n\n--- Please write your message above this line ---\n\n" + ("Version : " + info.versionName)
                .formatInfoLine() + ("Device: " + Build.BRAND).formatInfoLine() + ("SDK: " + Build.VERSION.SDK_INT).formatInfoLine()
        )
        // The chooser lets the user pick which mail app handles the mailto intent.
        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)))
    }

    fun updateAdsVisibility() {
        // Rows are only ever hidden here, never shown again, so they stay hidden for the life of
        // this view.
        if (activity.isAdRemoved()) {
            requireView().findViewById<LinearLayout>(ViewIds.removeAdsContainer).isVisible = false
            requireView().findViewById<LinearLayout>(ViewIds.referFriends).isVisible = false
        }
    }

    /**
     * The terms span is passed first and the privacy span second; where each one lands in the text
     * is up to SpanUtils.replaceLinks.
     */
    fun createLinkedText(
        original: CharSequence,
        color: Int,
        termsUrl: String,
        privacyUrl: String
    ): CharSequence {
        return SpanUtils.replaceLinks(
            original,
            TermsLinkSpan(
                color,
                termsUrl
            ),
            PrivacyLinkSpan(color, privacyUrl)
        )
    }

    /**
     * The span draws in the given color with an underline and, on tap, opens termsUrl through
     * LinkOpener using the tapped view's context.
     */
    private class TermsLinkSpan(
        private val linkColor: Int,
        private val termsUrl: String
    ) :
        ClickableSpan() {
        override fun onClick(view: View) {
            LinkOpener(view.context).open(termsUrl)
        }

        /**
         * Setting the color here overrides the paint's default link color, so both links match the
         * caption's palette color.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = linkColor
            ds.isUnderlineText = true
        }
    }

    /**
     * This mirrors TermsLinkSpan, but opens privacyUrl instead.
     */
    private class PrivacyLinkSpan(
        private val linkColor: Int,
        private val privacyUrl: String
    ) :
        ClickableSpan() {
        override fun onClick(view: View) {
            LinkOpener(view.context).open(privacyUrl)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = linkColor
            ds.isUnderlineText = true
        }
    }
}
