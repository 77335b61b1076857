/*
 * Hosts a YouTube player inside a list row, behind a cover image that has a play button. The
 * player object arrives later through onReady. Until then, cueVideo only stores the ID, and
 * onReady cues that stored ID once the player exists. Tapping play starts the cued video and hides
 * the cover.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Lifecycle

import com.elnezo.crm.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class ViewMViewHolder(itemView: View, context: Context, lifeCycle: Lifecycle) :
    BaseViewHolder(itemView) {


    val youtubePlayerView = itemView.findViewById<YouTubePlayerView>(R.id.youtubePlayerView)
    /**
     * This stays null until onReady delivers the initialized player, and every call on it checks
     * for null first.
     */
    var youTubePlayer: YouTubePlayer? = null
    private var currentVideoId: String? = null // Track the currently cued video ID
    val rllImageVideoPlay = itemView.findViewById<RelativeLayout>(R.id.rllImageVideoPlay)
    val imvVideoPlayImage = itemView.findViewById<ImageView>(R.id.imvVideoPlayImage)
    /**
     * Before the player is ready, the click does nothing and the cover stays visible.
     */
    val imvPlayButton = itemView.findViewById<ImageView>(R.id.imvPlayButton).setOnClickListener {
        if (youTubePlayer != null) {
            youTubePlayer?.play()
            rllImageVideoPlay?.visibility = View.GONE
        }
    }

    init {
        lifeCycle.run {
            youtubePlayerView?.let {
                // Registering the player view as an observer lets it receive the events of the
                // given lifecycle.
                lifeCycle.addObserver(youtubePlayerView)
            }
        }
        youtubePlayerView?.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(initializedYouTubePlayer: YouTubePlayer) {
                // Only the first ready player is kept, so a later onReady leaves the stored one in
                // place.
                if (youTubePlayer == null) {
                    youTubePlayer = initializedYouTubePlayer;
                    currentVideoId?.let { videoId ->
                        youTubePlayer?.cueVideo(videoId, 0f)
                    }
                }
            }
        })
    }

    /**
     * The ID is stored even when the player is not ready, so that onReady can cue it once the
     * player arrives.
     */
    fun cueVideo(videoId: String) {
        currentVideoId = videoId
        if (youTubePlayer == null) {
            return
        } else {
            // Cue the new video only when the ID is not empty
            if (videoId.isNotEmpty()) {
                youTubePlayer?.cueVideo(videoId, 0f)
            }
        }
    }
}
