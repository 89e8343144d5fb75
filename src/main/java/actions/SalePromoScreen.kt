/*
 * Shows a sale promotion as a Compose dialog: a fixed-size gradient card with a close button, a
 * sale image overlaid with a discount percentage and an "OFF" label, a purchase button and a
 * description. The only state is the remembered visibility flag in showConditionalPopup, which
 * starts true; dismissing, closing and purchasing all set it false. The card composables take
 * plain callbacks and keep no state of their own. On purchase, the callback first checks
 * AdState.isShowing, then starts an AdManager cooldown and asks DialogManager to show the offer's
 * product.
 */
package actions

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.home.OfferArgs
import com.selvivan.video_merger.R
import ads.AdManager
import ads.AdState
import db.DialogManager

/**
 * The class has no fields, so calling its composables keeps nothing between calls beyond what
 * Compose remembers.
 */
class SalePromoScreen {

    /**
     * showPopup is turned into the title text, so 30 becomes "30%". offer supplies both the
     * activity and the product id for the purchase dialog.
     */
    @Composable
    fun showConditionalPopup(showPopup: Int, offer: OfferArgs) {
        // Because the flag starts true, the dialog appears on first composition. Nothing in this
        // function sets it back to true, so once closed it stays closed for as long as this call
        // site remains in composition.
        var show by remember { mutableStateOf(true) }

        if (show) {
            // onDismissRequest runs on back press or a tap outside the dialog, which hides the
            // popup just like the close button does.
            Dialog(onDismissRequest = { show = false }) {
                showPromoCard(
                    title = "$showPopup%",
                    onPurchase = {
                        if (!AdState.isShowing) {
                            // The cooldown starts before the purchase dialog is requested. The
                            // popup is hidden even when an ad is showing, so a tap during an ad
                            // closes it without starting a purchase.
                            AdManager.startCooldown(500L)
                            DialogManager.getInstance().show(offer.screen.activity, offer.offer.productId)
                        }
                        show = false
                    },
                    onClose = { show = false }
                )
            }
        }
    }

    @Composable
    fun showPromoCard(
        title: String,
        onPurchase: () -> Unit,
        onClose: () -> Unit
    ) {
        // The stops are fractions along the gradient line, so the first colour fills solidly up to
        // 3% before blending begins.
        val backgroundGradient = Brush.linearGradient(
            0.03F to Color(0xFF2170BF),
            0.18F to Color(0xFF49016E),
            0.68F to Color(0xFF55016E),
            1F to Color(0xFF84007B)
        )
        // The card is a fixed 300 by 519 dp whatever the screen size. Shadow, border and
        // background all use the same 12 dp corner shape, so their outlines line up.
        Box(
            modifier = Modifier
                .width(300.dp)
                .height(519.dp)
                .shadow(
                    elevation = 10.4.dp,
                    shape = RoundedCornerShape(12.dp),
                    ambientColor = Color(0x598A8A8A),
                    spotColor = Color(0x598A8A8A)
                )
                .border(1.dp, Color(0xFF8B8A8C), RoundedCornerShape(12.dp))
                .background(backgroundGradient, RoundedCornerShape(12.dp))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                showCloseButtonSection(onClose)
                Spacer(modifier = Modifier.height(40.dp))
                showMegaSaleHeader(title)
                // The two weighted spacers split the leftover height 1.4 to 0.5. For example, 95
                // dp left over gives 70 dp above the button and 25 dp below it.
                Spacer(modifier = Modifier.weight(1.4f))
                showPurchaseContent(onPurchase)
                Spacer(modifier = Modifier.weight(0.5f))
            }
        }
    }

    /**
     * It has no layout of its own, so the button, spacer and text stack directly in the caller's
     * Column.
     */
    @Composable
    fun showPurchaseContent(onPurchase: () -> Unit) {
        showPurchaseButton(onPurchase)
        Spacer(modifier = Modifier.height(24.dp))
        showDescriptionText()
    }

    @Composable
    fun showPurchaseButton(onPurchase: () -> Unit) {
        // The clip comes before the background, so the white fill takes the pill shape. A null
        // indication means a tap shows no ripple.
        Box(
            modifier = Modifier
                .width(160.dp)
                .height(41.dp)
                .clip(RoundedCornerShape(30.dp))
                .background(Color.White)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onPurchase
                ),
            contentAlignment = Alignment.Center
        ) {
            // uppercase() uses the default locale for the resource string.
            Text(
                text = stringResource(R.string.buy).uppercase(),
                color = Color(0xFF6303AC),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily(Font(R.font.sale_font_bold)),
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    fun showCloseButtonSection(onClose: () -> Unit) {
        showCloseAppButton(onClose)
    }

    @Composable
    fun showCloseAppButton(onClose: () -> Unit) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The 24 dp size includes the 4 dp outer padding, so the translucent circle is 20 dp.
            // After the inner 2 dp padding, the clickable area and the icon are held to 16 dp,
            // even though the icon asks for 24.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .padding(top = 4.dp, end = 4.dp)
                    .background(Color(0x7AFFFFFF), RoundedCornerShape(12.dp))
                    .padding(2.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = onClose
                    )
            ) {
                Icon(
                    painterResource(R.drawable.ic_close),
                    contentDescription = "Close",
                    modifier = Modifier.size(24.dp),
                    tint = Color.Black
                )
            }
        }
    }

    @Composable
    fun showMegaSaleHeader(title: String) {
        Box {
            // The fixed 284 by 253 dp image size is what keeps the padding-based label positions
            // below aligned with the artwork.
            Image(
                painter = painterResource(R.drawable.ic_mega_sale),
                contentDescription = "Mega Sale",
                modifier = Modifier.size(284.dp, 253.dp),
                contentScale = ContentScale.Fit
            )
            showDiscountLabels(title)
        }
    }

    /**
     * Both Columns sit in the header's Box, so each is measured from the image's top-left corner.
     * The "OFF" label lands 22 dp below and 6 dp right of the percentage.
     */
    @Composable
    fun showDiscountLabels(title: String) {
        // Both labels are positioned over the sale image by their padding
        Column(
            modifier = Modifier
                .padding(start = 213.dp, top = 107.dp, end = 20.dp, bottom = 8.dp)
        ) {
            Text(
                text = title,
                style = TextStyle(
                    color = Color(0xFF151515),
                    fontSize = 19.sp,
                    fontWeight = FontWeight.ExtraBold,
                    fontStyle = FontStyle.Italic,
                    fontFamily = FontFamily(Font(R.font.sale_font_bold)),
                    textAlign = TextAlign.Center
                )
            )
        }
        Column(
            modifier = Modifier
                .padding(start = 219.dp, top = 129.dp, end = 20.dp, bottom = 8.dp)
        ) {
            Text(
                text = "OFF",
                style = TextStyle(
                    color = Color(0xFF151515),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontStyle = FontStyle.Italic,
                    fontFamily = FontFamily(Font(R.font.sale_font_bold)),
                    textAlign = TextAlign.Center
                )
            )
        }
    }

    /**
     * The light grey text stands out against the dark purple lower part of the gradient.
     */
    @Composable
    fun showDescriptionText() {
        Text(
            text = stringResource(R.string.sale_description),
            color = Color(0xFFE0E0E0),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.sale_font)),
            textAlign = TextAlign.Center
        )
    }
}
