package obtetec.poc_3dinnotech.activity

import app.settings.UploadItem

/**
 * Newest first: a larger createdAt sorts earlier, and equal times compare as 0.
 */
class ReverseTimeComparator : Comparator<UploadItem> {
    override fun compare(a: UploadItem, b: UploadItem): Int {
        // Compare b with a for descending order
        return b.createdAt.compareTo(a.createdAt)
    }
}
