package com.elnezo.crm.utils.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val MAX_IMAGE_SIDE = 1280
private const val JPEG_QUALITY = 80

/**
 * Scales the image down so its longer side is at most 1280 px, turns it upright from its EXIF
 * orientation and writes it as a JPEG. The image is read from path when that is a file (a camera
 * capture), else from uri (a gallery pick). With shouldOverride a file at path is replaced;
 * otherwise a new file is written in the cache folder. Returns the written file's path, or "" when
 * the image cannot be read.
 */
suspend fun compressImageFile(context: Context, path: String, shouldOverride: Boolean, uri: Uri?): String =
    withContext(Dispatchers.IO) {
        val source = File(path)
        val open: () -> InputStream? = {
            if (source.isFile) FileInputStream(source) else uri?.let { context.contentResolver.openInputStream(it) }
        }
        try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            open()?.use { BitmapFactory.decodeStream(it, null, bounds) }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return@withContext ""

            var sampleSize = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_IMAGE_SIDE) sampleSize *= 2
            val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
            val decoded = open()?.use { BitmapFactory.decodeStream(it, null, options) } ?: return@withContext ""

            val longerSide = maxOf(decoded.width, decoded.height)
            val scale = if (longerSide > MAX_IMAGE_SIDE) MAX_IMAGE_SIDE.toFloat() / longerSide else 1f
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            val degrees = open()?.use { exifDegrees(ExifInterface(it)) } ?: 0
            if (degrees != 0) matrix.postRotate(degrees.toFloat())
            val result = if (scale != 1f || degrees != 0)
                Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
            else decoded

            val target = if (shouldOverride && source.isFile) source
            else File(context.cacheDir, "compressed_${System.currentTimeMillis()}.jpg")
            FileOutputStream(target).use { result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
            target.absolutePath
        } catch (e: IOException) {
            ""
        }
    }

private fun exifDegrees(exif: ExifInterface): Int =
    when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
