/*
 * Builds a non-cancelable sale offer dialog from the layout_sale_offer layout and a Payload read
 * from the "details.extra" argument. onAttach resolves the listener, and onCreateView binds the
 * views, fills in the price and discount texts and attaches the close and buy click handlers, each
 * given this dialog.
 */
package melberex

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.selvivan.video_merger.R
import com.selvivan.video_merger.model.Payload
import java.text.DecimalFormat

/**
 * Shows a sale offer from a Payload passed in arguments and hands the chosen Payload to a
 * MelbeRexListener.
 */
class MelbeRexDetailsDialog : DialogFragment() {

    /**
     * These views are assigned in onCreateView, and reading them before then throws.
     */
    lateinit var dialogView : View
    lateinit var background1 : ImageView
    lateinit var background2 : ImageView
    lateinit var closeButton : ImageView
    lateinit var discountAmountText: TextView
    lateinit var originalPriceText : TextView
    lateinit var discountPriceText : TextView
    lateinit var buyButton : TextView
    lateinit var productDurationText : TextView
    var listener : MelbeRexListener?  = null
    var payload: Payload? = null

    interface MelbeRexListener {
        fun onPayloadSelected(payload: Payload)
    }

    override fun getTheme() = R.style.DialogTheme


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A listener set before attach is kept; otherwise the parent fragment is checked before
        // the activity, and the listener stays null if neither implements the interface.
        listener = listener
            ?: parentFragment as? MelbeRexListener
                    ?: activity as? MelbeRexListener
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout to use as dialog
        dialogView = inflater.inflate(R.layout.layout_sale_offer, container, false)

        // This is null if the argument is missing or not a Payload, and then the price texts keep
        // the layout's defaults.
        payload = arguments?.getSerializable("details.extra") as? Payload

            background1 = dialogView.findViewById(R.id.background1)
            background2 = dialogView.findViewById(R.id.background2)
            closeButton = dialogView.findViewById(R.id.close_button)

            originalPriceText = dialogView.findViewById(R.id.product_original_price)
            buyButton = dialogView.findViewById(R.id.join_now)
            productDurationText = dialogView.findViewById(R.id.sub_info)

            discountAmountText = dialogView.findViewById(R.id.product_discount_amount)
            discountPriceText = dialogView.findViewById(R.id.product_discount_price)

            background1.clipToOutline = true
            background2.clipToOutline = true
            // Adds strike-through while keeping the existing paint flags.
            originalPriceText.paintFlags = originalPriceText.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG

            payload?.let { payload ->
                val formatter = DecimalFormat("###.#")
                productDurationText.text = "${payload.productDuration}"
                originalPriceText.text = "${payload.currency} ${formatter.format(payload.originalPrice)}"
                discountPriceText.text = "${payload.currency} ${formatter.format(payload.salePrice)}"

                val formatter1 = DecimalFormat("###")
                // toInt truncates, so a sale price of 29.99 against 40.0 gives 74.975, then 74,
                // and a discount of 26.
                val discount = 100 - ((payload.salePrice / payload.originalPrice) * 100).toInt()
                // If there is no context, the text is set to null.
                discountAmountText.text = context?.resources?.getString(
                    R.string.product_discount,
                    formatter1.format(discount).toString()
                )
            }

            closeButton.setOnClickListener(CloseClickListener(this))
            buyButton.setOnClickListener(BuyClickListener(this))
            // Clears the window background so only the layout's own backgrounds show.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.setCancelable(false)


        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

}
