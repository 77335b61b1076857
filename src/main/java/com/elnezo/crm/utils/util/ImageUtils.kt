package com.elnezo.crm.utils.util

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object ImageUtils {

    /**
     * Scales the image down to fit 612x816, keeping its aspect ratio, turns it upright from its
     * EXIF orientation and writes a JPEG at quality 100 to a new file. Returns null when the
     * bounds cannot be read.
     */
    fun compressImage(context: Context, imageUri: Uri?): File? {
        val filePath = getRealPathFromURI(context,imageUri)
        var scaledBitmap: Bitmap? = null

        val options = BitmapFactory.Options()

        //by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
        //you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true
        var bmp = BitmapFactory.decodeFile(filePath, options)

        var actualHeight = options.outHeight
        var actualWidth = options.outWidth

        // Zero bounds mean the file could not be decoded, so nothing is scaled.
        if (actualHeight == 0 || actualWidth == 0) {
            return null
        }

        //max Height and width values of the compressed image is taken as 816x612

        val maxHeight = 816.0f
        val maxWidth = 612.0f
        var imgRatio = actualWidth.toFloat() / actualHeight
        val maxRatio = maxWidth / maxHeight

        //width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth
        ) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight
                actualWidth = (imgRatio * actualWidth).toInt()
                actualHeight = maxHeight.toInt()
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth
                actualHeight = (imgRatio * actualHeight).toInt()
                actualWidth = maxWidth.toInt()
            } else {
                actualHeight = maxHeight.toInt()
                actualWidth = maxWidth.toInt()

            }
        }

        //setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)

        //inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false

        //this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true
        options.inInputShareable = true
        options.inTempStorage = ByteArray(16 * 1024)

        try {
            //load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options)
        } catch (exception: OutOfMemoryError) {
            exception.printStackTrace()

        }

        // createBitmap needs positive sizes, so this stops before it.
        if (actualWidth <= 0 || actualHeight <= 0) {
            return null
        }

        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)
        } catch (exception: OutOfMemoryError) {
            exception.printStackTrace()
        }

        // After the full decode, outWidth and outHeight hold the sampled bitmap's size, so these
        // ratios stretch it onto the target size.
        val ratioX = actualWidth / options.outWidth.toFloat()
        val ratioY = actualHeight / options.outHeight.toFloat()
        val middleX = actualWidth / 2.0f
        val middleY = actualHeight / 2.0f

        val scaleMatrix = Matrix()
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

        assert(scaledBitmap != null)
        val canvas = Canvas(scaledBitmap!!)
            canvas.setMatrix(scaleMatrix)
        canvas.drawBitmap(bmp, middleX - bmp.width / 2, middleY - bmp.height / 2, Paint(Paint.FILTER_BITMAP_FLAG))

        //check the rotation of the image and display it properly
        val exif: ExifInterface
        try {
            exif = ExifInterface(filePath)

            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            Log.d("EXIF", "Exif: $orientation")
            val matrix = Matrix()
            // EXIF orientations 6, 3 and 8 mean the image must be turned 90, 180 and 270 degrees;
            // all other values leave it as drawn.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90f)
                Log.d("EXIF", "Exif: $orientation")
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180f)
                Log.d("EXIF", "Exif: $orientation")
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270f)
                Log.d("EXIF", "Exif: $orientation")
            }
            // For a 90 or 270 degree turn the result has width and height swapped.
            scaledBitmap =  Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix,true
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }

        var out: FileOutputStream? = null
        val compressImageFile= getFile()


        try {
            out = FileOutputStream(compressImageFile)

            //write the compressed bitmap at the destination specified by filename.
            scaledBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            out?.close()
        }

        return compressImageFile


    }


    /**
     * The name comes from the current time in milliseconds, so two calls within the same
     * millisecond get the same file.
     */
    private fun getFile(): File {

        var file = File(Environment.getExternalStorageDirectory().toString() + File.separator + "FreeVisa")
        if (!file.exists()) {
            file.mkdirs()
        }
        file = File(Environment.getExternalStorageDirectory().toString() + File.separator + "FreeVisa"
                + File.separator + System.currentTimeMillis() + ".jpg")
        return file

    }

    /**
     * Without a cursor the URI's own path is used; otherwise the DATA column of the first row is
     * read, or null when the provider has no such column or no row.
     */
    private fun getRealPathFromURI(context: Context, contentUri: Uri?): String? {

        var cursor: Cursor? = contentUri?.let {
            context.contentResolver.query(it, null, null, null, null)
        }
        return if (cursor == null) {
            contentUri?.path
        } else {
            val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            val data: String? = if (idx >= 0 && cursor.moveToFirst()) cursor.getString(idx) else null
            cursor?.close()
            data

        }
    }

    /**
     * Takes the smaller of the rounded side ratios, then raises it until the decoded pixel count
     * is at most twice the requested area. With a 3000x4000 source and 612x816 requested, both
     * ratios round to 5, and 12,000,000 / 25 = 480,000 is under the cap of 998,784, so 5 is
     * returned.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())

            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }
        val totalPixels = (width * height).toFloat()
        val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()

        // The area is divided by the square because the sample size shrinks each side.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++
        }

        return inSampleSize
    }
}
