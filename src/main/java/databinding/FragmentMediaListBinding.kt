/*
 * Wraps one inflated fragment_media_list view and looks up its seven views once, at construction.
 * Each lookup ends in !!, so a layout lacking any of the ids throws NullPointerException when the
 * binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.selvivan.video_merger.R

/**
 * The views of layout fragment_media_list.
 */
class FragmentMediaListBinding(val root: View) {
    val swipeRefresh: SwipeRefreshLayout = root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!
    val recyclerView: RecyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)!!
    val progressBar: ProgressBar = root.findViewById<ProgressBar>(R.id.progress_bar)!!
    val messageText: TextView = root.findViewById<TextView>(R.id.message_text)!!
    val retryButton: Button = root.findViewById<Button>(R.id.retry_button)!!
    val searchInput: EditText = root.findViewById<EditText>(R.id.search_input)!!
    val sortCard: View = root.findViewById<View>(R.id.sort_card)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentMediaListBinding(inflater.inflate(R.layout.fragment_media_list, parent, attachToParent))
    }
}
