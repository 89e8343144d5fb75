/*
 * Builds a promotional offer dialog in Jetpack Compose and reports the user's choice to a
 * PromoHost. renderToggle is the entry point. It keeps a remembered visibility flag, opens a
 * Dialog while that flag is true, and passes the discount as a percent string through
 * renderPromoSection to renderPromoCard. renderPromoCard stacks the cancel icon, headline texts,
 * discount badge, hint, action button and subtitle over a full-size background image. Each of the
 * three exits (back or outside tap, cancel icon, action button) clears the flag before calling the
 * host, so the dialog leaves composition on the next recomposition.
 */
package app.promo

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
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
import app.host.PromoHost
import java.util.Locale
import com.selvivan.video_merger.R

/**
 * Holds only composable functions. The one piece of visibility state lives in renderToggle, and
 * the other functions only lay out what they are given.
 */
internal object PromoScreen {
    
    /**
     * Fills whatever box it is placed in. renderPromoSection declares it before the card, so Box
     * draws it underneath the card content.
     */
    @Composable
    fun renderBackground() {
        Image(
            painter = painterResource(id = R.drawable.ic_golden_star_large),
            contentDescription = "Background",
            modifier = Modifier.fillMaxSize()
        )
    }
    
    @Composable
    fun renderContent() {
        // wrapContentSize keeps the column only as large as its three texts, so the parent
        // column's horizontal centering applies to the whole group.
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            renderTitle()
            renderLabel()
            renderNote()
        }
    }
    
    @Composable
    fun renderLabel() {
        val text = stringResource(id = R.string.db_config)
        // The brush in TextStyle fills the glyphs with a three-color left-to-right gradient, which
        // is why no solid color is set.
        Text(
            text = text,
            fontSize = 37.sp,
            fontFamily = FontFamily(Font(R.font.promo_label)),
            textAlign = TextAlign.Center,
            style = TextStyle(
                brush = Brush.horizontalGradient(
                    listOf(Color(0xFFFC4A04), Color(0xFF89002A), Color(0xFFD20230))
                )
            )
        )
    }
    
    @Composable
    fun renderSubtitle() {
        val text = stringResource(id = R.string.prompt_description_arg4)
        // Placed last in the card, below the action button, after a 22 dp spacer.
        Text(
            text = text,
            color = Color(0xFFE0E0E0),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.promo_subtitle)),
            textAlign = TextAlign.Center
        )
    }
    
    @Composable
    fun renderTitle() {
        val text = stringResource(id = R.string.style_clear)
        // The vertical gradient runs top to bottom across the glyph height, and letterSpacing
        // widens each character gap by 4 sp.
        Text(
            text = text,
            fontSize = 58.sp,
            fontStyle = FontStyle.Italic,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.promo_title)),
            letterSpacing = 4.sp,
            textAlign = TextAlign.Center,
            style = TextStyle(
                brush = Brush.verticalGradient(
                    listOf(Color(0xFFFEFEFE), Color(0xFFADB1AE), Color(0xFFE3E4E4))
                )
            )
        )
    }
    
    @Composable
    fun renderPromoSection(savedPrice: String, onAgreeClick: () -> Unit, onCancelClick: () -> Unit) {
        // Fixed 300 by 519 dp frame. The shadow comes before clip, so it is drawn outside the
        // clipped area, and the clip then cuts off anything the card stacks beyond 519 dp. The
        // shadow shape uses a 12 dp radius while the clip uses 8 dp.
        Box(
            modifier = Modifier
                .width(300.dp)
                .height(519.dp)
                .shadow(elevation = 60.dp, shape = RoundedCornerShape(12.dp))
                .clip(RoundedCornerShape(8.dp))
        ) {
            renderBackground()
            renderPromoCard(savedPrice, onAgreeClick, onCancelClick)
        }
    }
    
    @Composable
    fun renderPromoCard(savedPrice: String, onAgreeClick: () -> Unit, onCancelClick: () -> Unit) {
        // Children run top to bottom in the listed order. The fixed spacers (10+30+8+58+22 = 128
        // dp) plus 14 dp padding on each side (28 dp) leave 363 dp of the 519 dp frame for the
        // widgets themselves, so larger fonts or longer strings push the subtitle past the clip.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            renderCancelButton(onCancelClick)
            Spacer(modifier = Modifier.height(10.dp))
            renderContent()
            Spacer(modifier = Modifier.height(30.dp))
            renderPercentageOff(savedPrice)
            Spacer(modifier = Modifier.height(8.dp))
            renderHint()
            Spacer(modifier = Modifier.height(58.dp))
            renderActionButton(onAgreeClick)
            Spacer(modifier = Modifier.height(22.dp))
            renderSubtitle()
        }
    }
    
    @Composable
    fun renderHint() {
        val text = stringResource(id = R.string.prompt_abort_label)
        // Sits between the discount badge and the action button, so its height directly shifts the
        // button down.
        Text(
            text = text,
            color = Color(0xFFF6F8F8),
            fontSize = 26.sp,
            fontStyle = FontStyle.Italic,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily(Font(R.font.promo_hint)),
            textAlign = TextAlign.Center
        )
    }
    
    @Composable
    fun renderCancelButton(onClick: () -> Unit) {
        // fillMaxWidth with CenterEnd pins the icon to the right edge of the padded card rather
        // than centering it like the other children.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            // Modifier order matters here. The 12 dp radius on a 24 dp square makes the background
            // a circle, and clickable covers the full 24 dp. The padding after clickable only
            // insets the drawn icon by 2 dp. indication = null removes the ripple, and remember
            // keeps one interaction source across recompositions.
            Icon(
                painter = painterResource(id = R.drawable.ic_cancel),
                contentDescription = "Cancel",
                modifier = Modifier
                    .size(24.dp)
                    .background(Color(0xC4474747), RoundedCornerShape(12.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onClick() }
                    )
                    .padding(2.dp),
                tint = Color.White
            )
        }
    }
    
    @Composable
    fun renderPercentageOff(savedPrice: String) {
        // Children are layered in declaration order, so both texts draw over the badge image.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .height(65.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_percent),
                contentDescription = "Percentage Off Background",
                modifier = Modifier.fillMaxSize()
            )
            // Small caption pinned to the top-left corner, offset 40 dp from the left edge and 2
            // dp from the top.
            Text(
                text = stringResource(id = R.string.prompt_available_features),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 40.dp, top = 2.dp)
            )
            // The discount string, for example "25%" from renderToggle, is centered in the badge.
            // The 8 dp top padding nudges it below the caption.
            Text(
                text = savedPrice,
                color = Color.White,
                fontSize = 35.sp,
                fontStyle = FontStyle.Italic,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxSize()
                    .wrapContentSize(Alignment.Center)
                    .padding(top = 8.dp)
            )
        }
    }
    
    // Shows the promo dialog until it is dismissed.
    @Composable
    fun renderToggle(discount: Int, host: PromoHost) {
        // The flag is held by remember, so once any exit sets it to false, the Dialog is not
        // composed again while renderToggle stays in composition. If the caller removes and
        // re-adds this composable, the flag starts as true and the dialog shows again.
        var visible by remember { mutableStateOf(true) }
        if (visible) {
            Dialog(
                onDismissRequest = {
                    visible = false
                    host.dismiss()
                }
            ) {
                // The discount is shown as given with a percent sign appended, so 25 becomes "25%"
                // and -5 becomes "-5%". In every branch the flag is cleared before the host call.
                renderPromoSection(
                    savedPrice = "$discount%",
                    onAgreeClick = {
                        visible = false
                        host.accept()
                    },
                    onCancelClick = {
                        visible = false
                        host.dismiss()
                    }
                )
            }
        }
    }
    
    @Composable
    fun renderNote() {
        val text = stringResource(id = R.string.rebuildp)
        // Third and last text of renderContent, shown below the gradient label.
        Text(
            text = text,
            color = Color(0xFFFAFCFB),
            fontSize = 24.sp,
            fontFamily = FontFamily(Font(R.font.promo_note)),
            textAlign = TextAlign.Center
        )
    }
    
    @Composable
    fun renderActionButton(onClick: () -> Unit) {
        // clip runs before background, so the white fill takes the 30 dp pill shape, and the
        // border is drawn with the same shape. clickable comes last, so the whole 156 by 41 dp
        // pill responds to taps, without a ripple.
        Box(
            modifier = Modifier
                .width(156.dp)
                .height(41.dp)
                .clip(RoundedCornerShape(30.dp))
                .background(Color.White)
                .border(BorderStroke(1.dp, Color(0xFFC31B11)), RoundedCornerShape(30.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onClick() }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Locale.ROOT makes the uppercase mapping independent of the device locale, so letters
            // such as i map the same way on every device.
            val text = stringResource(id = R.string.style_bold).uppercase(Locale.ROOT)
            Text(
                text = text,
                color = Color(0xFFC31B11),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily(Font(R.font.promo_action)),
                textAlign = TextAlign.Center
            )
        }
    }
}
