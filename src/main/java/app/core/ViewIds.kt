/*
 * Each constant is the same int as the generated R.id field of that name, so a screen that looks
 * up ViewIds.x finds the same view it would with R.id.x. The object holds no state beyond these
 * constants.
 */
package app.core

import com.galvavo.mdundoapp.R

/**
 * View ids under the names the screens look them up by; each equals the R.id of the same name.
 */
object ViewIds {
    const val loading_pb = R.id.loading_pb
    const val placeholder_v = R.id.placeholder_v
    const val content_fl = R.id.content_fl
    const val content_nsv = R.id.content_nsv
    const val content__ads_v = R.id.content__ads_v
    const val toolbar = R.id.toolbar
    const val content__title_tv = R.id.content__title_tv
    const val content__body_tv = R.id.content__body_tv
    const val content__image_iv = R.id.content__image_iv
    const val promo_iv = R.id.promo_iv
    const val promo_title = R.id.promo_title
    const val promo_subtitle = R.id.promo_subtitle
    const val promo_action_btn = R.id.promo_action_btn
    const val promo_skip_btn = R.id.promo_skip_btn
    const val paybill_description = R.id.paybill_description
    /**
     * findViewById searches only the hierarchy it is called on, so a generic name such as btn or
     * group resolves to whichever view carries that id in the layout being searched.
     */
    const val btn = R.id.btn
    const val paybill_pin = R.id.paybill_pin
    const val group = R.id.group
    const val progressBar = R.id.progressBar
    const val phone = R.id.phone
    const val description = R.id.description
    const val getPremiumBtn = R.id.getPremiumBtn
    const val cancelBtn = R.id.cancelBtn
}
