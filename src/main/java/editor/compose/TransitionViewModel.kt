/*
 * Fetches a list of transition categories, from a cached preference string or else over HTTP, and
 * publishes the category names and the items of one category as observable states. Construction
 * starts the fetch on an IO coroutine. A non-empty result is stored on the main dispatcher, a
 * category is picked, and its items are built by loadTransitionItems. selectTransition and seekTo
 * write the user's choices into the shared currentTransitionModel in place. onSliderDragStart and
 * applyToAll then hand that same model to the EditorController listener.
 */
package editor.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.asset.AssetViewModel
import app.editor.viewmodel.EditorController
import app.repository.AssetUrlHolder
import app.repository.NetworkManager
import app.state.MutableState
import app.state.StateUtils
import app.storage.FileManager
import app.timeline.process.TransitionProcessModel
import app.transition.model.TransitionListModel
import com.draranor.editor.data.enums.AssetType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.transition.TransitionType
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlin.math.roundToLong
import app.storage.ScreenUtils
import app.storage.MediaUtils
import app.device.AnalyticsLogger
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents

/**
 * The duration parameter is kept only as halfDuration. Every setter below mutates
 * currentTransitionModel itself, so any other holder of that object sees the changes.
 */
class TransitionViewModel(
    val fileUUID: String,
    duration: Long,
    val videoDuration: Long,
    val currentTransitionModel: TransitionProcessModel,
    val listener: EditorController,
) : ViewModel() {

    /**
     * If set, applyToAll cancels this job and resets it to null.
     */
    var currentJob: Job? = null

    /**
     * Both sizes come from the screen width: 30% and 50% of it. For example, a width of 1080 gives
     * 324 by 540.
     */
    val thumbnailSize = Pair(
        ScreenUtils.screenSize.width * 0.3f,
        ScreenUtils.screenSize.width * 0.5f
    )

    /**
     * Holds one category name per loaded TransitionListModel, in the order the source returned
     * them, duplicates included.
     */
    val transitionsState: MutableState<List<String>> = StateUtils.createState(ArrayList())

    /**
     * Replaced only on the main dispatcher after a non-empty fetch. Until then,
     * loadTransitionItems searches an empty list and changes nothing.
     */
    private var transitionModels: ArrayList<TransitionListModel> = ArrayList()

    /**
     * selectTransition copies this category name into currentTransitionModel.categoryName.
     */
    val selectedTransitionPath: MutableState<String> = StateUtils.createState("")

    /* useful only for ui */
    val selectedTransitionType: MutableState<TransitionType> = StateUtils.createState(TransitionType.NONE)

    val itemsState: MutableState<List<TransitionProcessModel>> = StateUtils.createState(ArrayList())

    /**
     * seekTo multiplies the rounded slider value by this 100,000.
     */
    val maxDurationMs = 100 * 1000L
    /**
     * Integer division drops any remainder, so a duration of 7 gives 3.
     */
    val halfDuration = duration / 2

    /**
     * Starts from the model's current duration; seekTo overwrites both this state and the model.
     */
    val selectedTransitionName: MutableState<Long> = StateUtils.createState(currentTransitionModel.transitionDuration)

    /**
     * Background code posts its updates with viewModelScope.launch, which runs them on the main
     * dispatcher in the order they were posted.
     */
    val loadingState: MutableState<LoadingState> = StateUtils.createState(LoadingState.None)

    private val transitionStore = AssetViewModel()

    init {
        NetworkManager()
    }

    private val assetsRepository = AssetUrlHolder()

    /**
     * Initializers run in declaration order, so assetsRepository and transitionStore already exist
     * when loadTransitions starts.
     */
    init { loadTransitions() }

    fun loadTransitions() {
        viewModelScope.launch(Dispatchers.IO) {
            val type = AssetType.TRANSITION
            val url = assetsRepository.urlBuilder.buildUrl(type)
            val urlExtension = type.urlExtenstion
            val viewModel = transitionStore
            val transitions = withContext(Dispatchers.IO) {
                viewModelScope.launch {
                    loadingState.value = LoadingState.loading
                }
                // Retries up to maxRetryCount attempts, but only a 401 followed by a successful
                // re-authentication starts another attempt; every other outcome returns from this
                // block.
                for (i in 0 until viewModel.assetRepository.maxRetryCount) {
                    // Use the cached copy when it can still be parsed, otherwise drop it
                    if (urlExtension != null) {
                        // The cache is checked at the start of every attempt, keyed by the type's
                        // urlExtension.
                        val tempAsset = FileManager.getPrefString(urlExtension)
                        if (tempAsset != null) {
                            try {
                                // Any parse failure removes the cached string and falls through to
                                // the network request below.
                                val assets = viewModel.assetRepository.scope.decodeFromString(
                                    ListSerializer(
                                        TransitionListModel.serializer()
                                    ), tempAsset
                                )
                                viewModelScope.launch {
                                    loadingState.value = LoadingState.success
                                }
                                return@withContext assets
                            } catch (ex: Exception) {
                                FileManager.removePref(urlExtension)
                            }
                        }
                    }
                    // The token is re-read on each attempt, so a token renewed by
                    // startAuthentication after a 401 is used on the next pass.
                    val token = FileManager.getToken()
                    // A request that throws ends the load as failed, with no further attempt.
                    val response = try {
                        viewModel.assetRepository.httpClient.get(url) {
                            headers {
                                append("Authorization", "Token $token")
                            }
                        }
                    } catch (e: Exception) {
                        viewModelScope.launch {
                            loadingState.value = LoadingState.failed
                        }
                        return@withContext null
                    }

                    when (response.status.value) {
                        in 200..299 -> {
                            // The raw text is cached before decoding. If the text then fails to
                            // decode, the next load finds it unparseable and removes it.
                            val assets = try {
                                urlExtension?.let {
                                    FileManager.putPrefString(response.bodyAsText(), it)
                                }
                                response.body<List<TransitionListModel>>()
                            } catch (e: Exception) {
                                viewModelScope.launch {
                                    loadingState.value = LoadingState.failed
                                }
                                return@withContext null
                            }
                            viewModelScope.launch {
                                loadingState.value = LoadingState.success
                            }
                            return@withContext assets
                        }

                        // When startAuthentication returns non-null, no branch returns, so the
                        // loop starts another attempt. With maxRetryCount 3 and a 401 on every
                        // attempt, three requests are sent.
                        401 -> {
                            // Retry with a fresh token, give up if authentication fails
                            val auth = viewModel.assetRepository.startAuthentication()
                            if (auth == null) {
                                viewModelScope.launch {
                                    loadingState.value = LoadingState.failed
                                }
                                return@withContext null
                            }
                        }

                        else -> {
                            // Any status outside 2xx and 401, such as 404 or 500, ends the load as
                            // unknown without retrying.
                            viewModelScope.launch {
                                loadingState.value = LoadingState.unknown
                            }
                            return@withContext null
                        }
                    }
                }
                // Reached only when every attempt ended in a 401 followed by a successful
                // re-authentication, or when maxRetryCount is zero or less.
                viewModelScope.launch {
                    loadingState.value = LoadingState.failed
                }
                null
            }
            // A null result leaves all earlier states untouched.
            transitions?.let { transitionList ->
                withContext(Dispatchers.Main) {
                    val items: ArrayList<TransitionListModel> = ArrayList()

                    items.addAll(transitionList)

                    // An empty list changes nothing, not even transitionModels.
                    if (items.isNotEmpty()) {

                        transitionModels = items
                        transitionsState.value = items.map { it.category }

                        // An empty categoryName means no category has been chosen yet, so the
                        // first one is used. A non-empty name is not checked against the list; if
                        // it is absent, no items load.
                        val selectedPath = if (currentTransitionModel.categoryName == "") items[0].category
                        else currentTransitionModel.categoryName

                        selectedTransitionPath.value = selectedPath

                        loadTransitionItems(selectedPath)
                    }
                }
            }
        }
        // This runs at once, before the launched fetch completes, because launch does not wait.
        selectedTransitionType.value = currentTransitionModel.transitionType
    }

    /** Sets the duration from the slider, in steps of maxDurationMs. */
    fun seekTo(steps: Float) {
        // For example, steps 2.6 rounds to 3 and gives 300,000. A NaN value makes roundToLong
        // throw.
        selectedTransitionName.value = steps.roundToLong() * maxDurationMs
        currentTransitionModel.transitionDuration = selectedTransitionName.value
    }

    /** The slider is let go: the clip gets the transition with its new duration. */
    fun onSliderDragStart() {
        // Only notifies the listener with fileUUID and the already-mutated model; no state here
        // changes.
        listener.updateText(fileUUID, currentTransitionModel)
    }

    /** Every clip boundary gets the current transition; the panel closes. */
    fun applyToAll() {
        // The listener receives the model first. Any pending job is cancelled before the export,
        // watermark, feature and mute calls follow.
        listener.showDialog(currentTransitionModel)
        currentJob?.let {
            it.cancel()
            currentJob = null
        }
        listener.prepareExport()
        listener.setWatermarkPosition(MediaUtils.sizeFactors)
        listener.openFeature(EditorFeatureViewType.ALL)
        listener.setMuted(true)
        // The analytics event is logged after all listener calls.
        AnalyticsLogger.logEvent(
            FirebaseEvents.FEATURE_USAGE_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            FeaturesFieldValuesFB.FEATURE_TRANSITION_APPLY_ALL.featureTitle,
            true
        )
    }

    /**
     * Sets the UI state and the model together. The category saved is whichever one is selected at
     * the moment of the call.
     */
    fun selectTransition(transitionName: TransitionType) {
        selectedTransitionType.value = transitionName
        currentTransitionModel.transitionType = transitionName
        currentTransitionModel.categoryName = selectedTransitionPath.value
    }

    /**
     * Does not change selectedTransitionPath, so callers that switch category must set that state
     * themselves.
     */
    fun loadTransitionItems(categoryName: String) {

        // An unknown category or a null transitionList yields null, and itemsState keeps its old
        // value.
        val items = transitionModels.find { it.category == categoryName }?.transitionList?.let { transitionList ->
            val items = ArrayList<TransitionProcessModel>()
            // Each entry's type is matched by nativeName, and an entry with no matching
            // TransitionType becomes NONE. Every built item gets a transitionDuration of 5.
            transitionList.forEach { model ->
                items.add(TransitionProcessModel(
                    transitionType = TransitionType.entries.firstOrNull { it.nativeName == model.nativeName }
                        ?: TransitionType.NONE,
                    thumbnailUrl = model.thumbnail,
                    transitionDuration = 5
                ))
            }
            items
        }
        items?.let { itemsState.value = it }

    }
}
