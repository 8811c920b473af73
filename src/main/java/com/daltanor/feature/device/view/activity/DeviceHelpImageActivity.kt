/*
 * Lists the .webp and .jpg help images of one asset folder, named by the EXTRA_DIR extra, sorted
 * by file name in a vertical RecyclerView. The adapter decodes images off the main thread on a
 * two-thread pool owned by the activity, which shuts it down in onDestroy. Decoded bitmaps are
 * shared through a size-bounded LRU cache keyed by file name, so rebinding a cached image needs no
 * decode.
 */
package com.daltanor.feature.device.view.activity

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.LruCache
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.view.widget.HelpZoomImageView
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import unnamed.AppResourceIds
import unnamed.ResourceIds2
import unnamed.StringRes2

/**
 * 显示资源目录 [EXTRA_DIR] 下的帮助图片列表。
 */
class DeviceHelpImageActivity : BaseCompatActivity() {

    companion object {
        const val EXTRA_DIR = "assetDir"

        /**
         * The cache budget is in kilobytes to match sizeOf, so 64 * 1024 KB is 64 MB of bitmap
         * data.
         */
        private const val CACHE_KB = 64 * 1024
    }

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.helpImageTitle
    }

    private val decodeExecutor: ExecutorService = Executors.newFixedThreadPool(2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceIds.activityHelpImage)
        val dir = intent.getStringExtra(EXTRA_DIR) ?: "fa12"
        val names = assets.list(dir)
            ?.filter { it.endsWith(".webp") || it.endsWith(".jpg") }
            ?.sorted()
            ?: emptyList()
        val rv = findViewById<RecyclerView>(ResourceIds2.rvHelpImages)
        rv.layoutManager = LinearLayoutManager(this)
        rv.setItemViewCacheSize(2)
        val cache = BitmapLruCache()
        rv.adapter = ImageAdapter(assets, dir, names, cache, decodeExecutor)
    }

    override fun onDestroy() {
        // Discards queued decodes and interrupts running ones before the activity is torn down.
        decodeExecutor.shutdownNow()
        super.onDestroy()
    }

    class BitmapLruCache : LruCache<String, Bitmap>(CACHE_KB) {
        /**
         * Weights each entry by its pixel bytes in KB. For example, a 1080x1920 ARGB_8888 bitmap
         * is 8,294,400 bytes, about 8100 KB, so roughly eight such images fit.
         */
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }

    class ImageAdapter(
        private val assets: AssetManager,
        private val assetDir: String,
        private val images: List<String>,
        private val cache: LruCache<String, Bitmap>,
        private val executor: Executor,
    ) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

        class ImageViewHolder(
            val imageView: HelpZoomImageView,
        ) : RecyclerView.ViewHolder(imageView)

        override fun getItemCount(): Int = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.itemHelpImage, parent, false) as HelpZoomImageView
            return ImageViewHolder(view)
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            val name = images[position]
            // The tag records which image this recycled holder currently wants, so a late decode
            // meant for an older position can be ignored.
            holder.imageView.tag = name
            val cached = cache.get(name)
            if (cached != null) {
                holder.imageView.setImageBitmap(cached)
                return
            }
            // Clears any bitmap left from the holder's previous position while the new one
            // decodes.
            holder.imageView.setImageBitmap(null)
            executor.execute {
                // A failed decode leaves the view blank. A successful one is cached before
                // posting, so later binds of the same name skip decoding.
                val bitmap = decodeBitmap(name) ?: return@execute
                cache.put(name, bitmap)
                // post runs the update on the UI thread, and the tag check drops the result if the
                // holder was rebound to another image in the meantime.
                holder.imageView.post {
                    if (holder.imageView.tag == name) {
                        holder.imageView.setImageBitmap(bitmap)
                    }
                }
            }
        }

        private fun decodeBitmap(name: String): Bitmap? =
            assets.open("$assetDir/$name").use { input ->
                val opts = BitmapFactory.Options().apply {
                    // ARGB_8888 uses four bytes per pixel, and inScaled false keeps the image at
                    // its stored size regardless of screen density. use closes the asset stream
                    // after decoding.
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                    inScaled = false
                }
                BitmapFactory.decodeStream(input, null, opts)
            }
    }
}
