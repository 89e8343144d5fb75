/*
 * Renders a full-screen storage-permission flow in Jetpack Compose, driven by a
 * PermissionDialogController held as a field. PermissionRequest is the entry point: it writes the
 * listener and the pending permission list into the controller, then calls Screen, which reads
 * them. Screen collects three controller flows and turns each into a flag. One flag starts a
 * permission request through permissionStore, one shows the denied illustration, message and grant
 * button, and one re-checks permissions through checkPermissions. The back arrow reports to the
 * listener stored by PermissionRequest, while the grant button and the store calls use the
 * controller's dialogListener.
 */
package compose.lambdas

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider as MaterialDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.draranor.mediaPicker.data.enums.PermissionTypes
import app.ui.buttons.ComposeButtons
import app.spacing.GridSpacing
import editor.listeners.DialogListener
import app.permission.PermissionDialogController
import app.AppSettings
import app.editor.toolmenu.TextStyles as PickerTypography
import com.draranor.editor.data.enums.ThemeType
import java.util.ArrayList
import kotlin.math.min

class PermissionScreen {
    /**
     * Shared renderer for every image and label on this screen.
     */
    val renderer = ComposeButtons()

    /**
     * Holds the listener, the pending permissions and the three dialog flows; every composable
     * here reads this one instance, so it is what ties the screen's parts together.
     */
    val state = PermissionDialogController()

    @Composable
    fun PermissionRequest(
        permissionTypes: ArrayList<PermissionTypes>,
        listener: DialogListener
    ) {
        // These writes run on each composition of PermissionRequest before Screen, so the
        // controller sees the latest listener and list; calling Screen on its own keeps whatever
        // the controller already held.
        state.listener = listener
        state.pendingPermissions = permissionTypes
        Screen()
    }

    @Composable
    fun Screen() {
        // collectAsState makes Screen recompose whenever one of these flows emits, which
        // re-evaluates the three flags passed below.
        val systemDialogState = state.systemDialogState.collectAsState()
        val customDialogState = state.customDialogState.collectAsState()
        val rationaleState = state.rationaleState.collectAsState()
        Column(
            modifier = Modifier
                .fillMaxSize(1f)
                .background(AppSettings.strings.background)
        ) {
            BackArrow()
            Divider()
            // customDialogState drives the request, systemDialogState drives the denied content
            // and rationaleState drives the resume check, so the parameter names do not follow the
            // flow names; keep this mapping in mind when changing either side.
            Rationale(showRationale = customDialogState.value)
            DeniedContent(show = systemDialogState.value)
            // An empty resume callback is passed, so checkPermissions gets no extra action from
            // this screen.
            AppResumeHandler(showDialog = rationaleState.value) {}
        }
    }

    @Composable
    fun DeniedMessage() {
        val theme = AppSettings.themeColors.value
        // Any theme other than Light falls back to the dark illustration.
        val imageName = when (theme) {
            ThemeType.Light -> "ic_media_picker_illustration_light_theme.png"
            ThemeType.Dark -> "ic_media_picker_illustration_dark_theme.png"
            else -> "ic_media_picker_illustration_dark_theme.png"
        }
        val widthRatio = AppSettings.widthScale
        val heightRatio = AppSettings.heightScale
        // Using the smaller scale for both sides keeps the aspect ratio; with widthScale 1.5 and
        // heightScale 2 the image is 180 by 189 dp.
        val imageWidth = min(widthRatio, heightRatio).toFloat() * 120
        val imageHeight = min(widthRatio, heightRatio).toFloat() * 126
        renderer.DrawableImage(
            resName = imageName,
            modifier = Modifier.size(imageWidth.dp, imageHeight.dp)
        )
        Spacer(modifier = Modifier.height(GridSpacing.space16.dp))
        renderer.LabelText(
            text = "Storage Permission Denied!",
            style = PickerTypography.titleStyle,
            color = AppSettings.strings.textPrimary
        )
        Spacer(modifier = Modifier.height(GridSpacing.space8.dp))
        // The message names only the access that is still missing
        val subtitle = if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            "To view your media, please enable storage access in your device settings."
        else{
            // For example, on Android 13 with hasMediaPermissions false and AUDIO_PERMISSION
            // pending, the third branch is taken and the text asks only for music and audio
            // access.
            if(state.hasMediaPermissions() && (state.pendingPermissions.contains(PermissionTypes.AUDIO_PERMISSION)))
                "To view your media, please enable photos and videos, music and audio access in your device settings."
            else if(state.hasMediaPermissions() && (!state.pendingPermissions.contains(PermissionTypes.AUDIO_PERMISSION)))
                "To view your media, please enable photos and videos access in your device settings."
            else if((state.pendingPermissions.contains(PermissionTypes.AUDIO_PERMISSION)) && !state.hasMediaPermissions())
                "To view your media, please enable music and audio access in your device settings."
            else
                ""
        }

        renderer.LabelText(
            text = subtitle,
            style = PickerTypography.bodyStyle,
            color = AppSettings.strings.textSecondary,
            align = TextAlign.Center,
            maxLines = 5,
            lineHeight = 20.sp
        )
    }

    @Composable
    fun PermissionLayout(
        listener : DialogListener
    ){
        // Centers the message and button on both axes inside 16-step horizontal padding.
        Column(
            modifier = Modifier
                .fillMaxSize(1f)
                .padding(horizontal = GridSpacing.space16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            DeniedMessage()
            Spacer(modifier = Modifier.height(GridSpacing.space24.dp))
            GrantButton(listener = listener)
        }
    }

    @Composable
    fun DeniedContent(show : Boolean){
        if(show)
            // The layout reports to the controller's dialogListener, not to the listener passed
            // into PermissionRequest.
            PermissionLayout(listener = state.dialogListener)
    }

    @Composable
    fun GrantButton(
        listener: DialogListener
    ){
        // Keyed on listener, so the clickable below gets the same lambda across recompositions
        // until a different listener arrives.
        val showSystemDialog = remember(listener){
            {
                listener.onGrantPermission()
            }
        }
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .background(
                    AppSettings.strings.buttonBackground,
                    RoundedCornerShape(GridSpacing.space8.dp)
                )
                .clickable { showSystemDialog() }
                .padding(GridSpacing.space24.dp, GridSpacing.space12.dp),
            contentAlignment = Alignment.Center
        ) {
            renderer.LabelText(
                text = "Grant permission",
                style = PickerTypography.button,
                color = AppSettings.strings.buttonText,
                align = TextAlign.Center
            )
        }
    }

    @Composable
    fun BackArrow(){
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .background(AppSettings.strings.topBarBackground)
                .padding(GridSpacing.space16.dp,GridSpacing.space12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Same scaling as the illustration: with scales 1.5 and 2 the icon is 36 dp.
            val iconSize = min(AppSettings.widthScale, AppSettings.heightScale).toFloat() * 24
            renderer.DrawableImage(
                resName = "ic_media_picker_back_arrow.png",
                modifier = Modifier
                    .size(iconSize.dp)
                    .clickable { state.listener?.onBackPressed() },
                tint = AppSettings.strings.textPrimary
            )
        }
    }

    @Composable
    fun Rationale(showRationale : Boolean){
        if(showRationale)
            // The request goes to permissionStore with the current pending list, and the
            // controller's dialogListener receives the outcome.
            state.permissionStore.requestPermissions(
                state.pendingPermissions,
                state.dialogListener
            )
    }

    @Composable
    fun AppResumeHandler(
        showDialog : Boolean,
        onAppResume : () -> Unit
    ){
        if(showDialog)
            // Re-checks the pending list through the store whenever the flag is true, reporting to
            // the same dialogListener.
            state.permissionStore.checkPermissions(
                permissionCallback = state.dialogListener,
                permissionTypes = state.pendingPermissions,
                onAppResume = onAppResume
            )
    }

    @Composable
    fun Divider(){
        // The visible line comes from the background of a box one grid step tall; the Material
        // divider itself is transparent with zero thickness.
        MaterialDivider(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(GridSpacing.space1.dp)
                .background(AppSettings.strings.divider),
            color = Color.Transparent,
            thickness = 0.dp,
            startIndent = 0.dp
        )
    }
}
