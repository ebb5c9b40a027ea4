/*
 * Shows the premium layout and opens PaymentOptionsFragment from its button, on the child fragment
 * manager under PaymentOptionsFragment.TAG. PremiumKey is the premium root screen's parcelable
 * key. It has no fields, so parceling writes nothing and reading builds a new key.
 */
package app.ui.main.premium

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.main.BaseContentFragment
import app.ui.main.paybill.options.PaymentOptionsFragment
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.BaseFragment

/**
 * The premium tab: what premium gives and a button to the payment options.
 */
class PremiumFragment : BaseContentFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment__premium, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each click creates and shows a new options dialog as a child of this fragment.
        view.findViewById<View>(R.id.premium__get_btn).setOnClickListener {
            PaymentOptionsFragment().show(childFragmentManager, PaymentOptionsFragment.TAG)
        }
    }

    override fun getScreenName() = "premium"

    /** The premium tab's key: a root. */
    class PremiumKey : ScreenKey(true) {
        /**
         * Fixed key string shared by every PremiumKey.
         */
        override val key = "root_premium"

        override fun createFragment(): BaseFragment = PremiumFragment()

        override fun describeContents() = 0

        /**
         * No state to write; createFromParcel rebuilds with the plain constructor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {}

        /**
         * Naming it CREATOR makes it the static field Android uses to rebuild the key from a
         * Parcel.
         */
        companion object CREATOR : Parcelable.Creator<PremiumKey> {
            override fun createFromParcel(source: Parcel) = PremiumKey()
            override fun newArray(size: Int) = arrayOfNulls<PremiumKey>(size)
        }
    }

    companion object {
        /**
         * Returns a key rather than a fragment; the key's createFragment makes the fragment.
         */
        fun newInstance(): ScreenKey = PremiumKey()
    }
}
