/*
 * Shows a thumbnail for a favorited video in an ImageView. A stored cover path (cv) is used
 * directly when it names an existing local file or an http(s) URL. Otherwise a coroutine in the
 * owner's lifecycle scope extracts a frame on the IO dispatcher, saves it and writes the new path
 * back to the video record. Running jobs are tracked both per favoriteId in a shared map and per
 * view in a view tag, so a later bind cancels an earlier extraction. A second view tag holds the
 * bound id, and it is checked before painting so that a late result is dropped once the view shows
 * another item.
 */
package com.veltefen.xuser.mine.adapter

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.veltefen.xuser.R
import com.veltefen.xuser.common.GalleryHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.MsgVideo
import com.veltefen.xuser.utils.ImageDisplay
import com.daltenex.utils.image.BitmapUtil
import java.io.File
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 收藏列表中视频项无 {@code cv} 时异步解第一帧并展示、写回数据库。
 */
object FavoriteVideoThumbnailLoader {

    private val jobs = ConcurrentHashMap<Long, Job>()

    @JvmStatic
    fun bind(
        lifecycleOwner: LifecycleOwner,
        icon: ImageView,
        video: MsgVideo,
        favoriteId: Long,
        context: Context
    ) {
        // Both the job registered for this id and the job attached to this view are cancelled,
        // because a recycled row may still carry a job started for a different favorite.
        jobs.remove(favoriteId)?.cancel()
        val previous = icon.getTag(R.id.tag_favorite_video_thumb_job) as? Job
        previous?.cancel()
        if (!TextUtils.isEmpty(video.cv)) {
            val cv = video.cv!!
            // A cv that is neither an existing file nor an http(s) URL falls through to frame
            // extraction, which replaces it.
            if (File(cv).exists()) {
                icon.setTag(R.id.tag_favorite_video_thumb_id, favoriteId)
                ImageDisplay.display(icon, "file://" + cv)
                return
            }
            if (cv.startsWith("http://", ignoreCase = true) || cv.startsWith("https://", ignoreCase = true)) {
                icon.setTag(R.id.tag_favorite_video_thumb_id, favoriteId)
                ImageDisplay.display(icon, cv)
                return
            }
        }
        val dataSource: String
        val fromRemote: Boolean
        // A local filePath is preferred over the url. When both are empty, the method returns and
        // the view keeps its current image and id tag, although any earlier job has already been
        // cancelled.
        when {
            !TextUtils.isEmpty(video.filePath) -> {
                dataSource = video.filePath
                fromRemote = false
            }
            !TextUtils.isEmpty(video.url) -> {
                dataSource = video.url
                fromRemote = true
            }
            else -> return
        }
        // The id tag is set before launching so that isBound sees this favorite when the frame
        // arrives.
        icon.setTag(R.id.tag_favorite_video_thumb_id, favoriteId)
        val job = lifecycleOwner.lifecycleScope.launch {
            val bmp = withContext(Dispatchers.IO) {
                extractAndCacheVideoCover(video, dataSource, fromRemote, context)
            } ?: return@launch
            // This drops the bitmap if the job was cancelled or if a later bind moved the view to
            // another favoriteId.
            if (isActive && isBound(icon, favoriteId)) {
                icon.setImageBitmap(bmp)
            }
        }
        jobs[favoriteId] = job
        icon.setTag(R.id.tag_favorite_video_thumb_job, job)
        // The two-argument remove deletes the entry only while it still maps to this job, so a
        // newer job registered for the same id by a later bind stays tracked.
        job.invokeOnCompletion {
            jobs.remove(favoriteId, job)
        }
    }

    /**
     * Returns true only when the id tag is a Number equal to favoriteId; a missing tag or a tag of
     * another type gives false.
     */
    private fun isBound(icon: ImageView, favoriteId: Long): Boolean {
        val cur = icon.getTag(R.id.tag_favorite_video_thumb_id) ?: return false
        return cur is Number && cur.toLong() == favoriteId
    }

    /**
     * @return 可用于即时展示的 bitmap；失败为 null
     */
    fun extractAndCacheVideoCover(
        video: MsgVideo,
        dataSource: String,
        fromRemote: Boolean,
        context: Context
    ): Bitmap? {
        // This runs blocking and is called on the IO dispatcher. A remote source uses the overload
        // with an empty header map. The record is updated only when saving yields a non-empty
        // path, but the thumbnail is returned even if saving fails. Only RuntimeException is
        // caught, release is always attempted, and failures from release are ignored.
        val mmr = MediaMetadataRetriever()
        return try {
            if (fromRemote) {
                mmr.setDataSource(dataSource, HashMap())
            } else {
                mmr.setDataSource(dataSource)
            }
            val frame = mmr.frameAtTime
            val dst = BitmapUtil.extractThumbBitmap(frame)
            if (dst != null) {
                val path = GalleryHelper().saveBitmap2GalleryHH(context, dst)
                if (!TextUtils.isEmpty(path)) {
                    video.cv = path
                    DAOFactory.getInstance().msgDAO.update(video)
                }
                dst
            } else {
                null
            }
        } catch (_: RuntimeException) {
            null
        } finally {
            try {
                mmr.release()
            } catch (_: Exception) {
            }
        }
    }
}
