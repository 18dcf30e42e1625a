package app.zaldebex.player.data.model

import com.google.gson.annotations.SerializedName

/** A live, film or series category (get_*_categories). */
data class Category(
    @SerializedName("category_id") val categoryId: String,
    @SerializedName("category_name") val categoryName: String,
    @SerializedName("parent_id") val parentId: Int,
    /** Not sent by the provider; null unless the app sets it. */
    val categoryType: String? = null,
)
