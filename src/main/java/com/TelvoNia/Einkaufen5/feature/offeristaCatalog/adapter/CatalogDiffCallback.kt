/*
 * Decides, for DiffUtil, which rows of a mixed catalog feed are the same item and whether a
 * matched row needs rebinding. It compares an old and a new list of
 * DsAdapterParentCashbackDealPreview. Both methods run the same ordered chain of type checks on
 * the pair at the given positions. Content rows such as offers, cashback deals, tips, weather
 * cards, titles and categories are matched by key fields, while the section rows are matched on
 * type alone. DiffUtil calls areContentsTheSame only for pairs that areItemsTheSame accepted, so
 * the second method refines the first for each type.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogCategory
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogCategoryWithCta
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogLoading
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogTitle
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaCatalogCategories
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaCatalogOverview
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaRvLatest
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaRvMyFavorites
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaRvThisWeeksHits
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearch
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearchOrderInfo
import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview
import com.TelvoNia.Einkaufen5.model.datastructures.DsCashbackDeal
import com.TelvoNia.Einkaufen5.model.datastructures.DsTipOfTheWeek
import com.TelvoNia.Einkaufen5.model.datastructures.DsWeatherForecastCard

/**
 * Neither list is modified here; the positions DiffUtil passes in must be valid indices into the
 * matching list.
 */
internal class CatalogDiffCallback(
    private val oldItems: List<DsAdapterParentCashbackDealPreview>,
    private val newItems: List<DsAdapterParentCashbackDealPreview>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * Branches are tried in order, so when an object passes more than one of these is checks, the
     * first matching branch decides.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        return when {
            oldItem is DsOfferistaOffer && newItem is DsOfferistaOffer -> oldItem.id == newItem.id

            oldItem is DsCashbackDeal && newItem is DsCashbackDeal -> oldItem.id == newItem.id

            // A tip is identified by its url alone, so a tip whose text changes under the same url
            // is treated as the same item.
            oldItem is DsTipOfTheWeek && newItem is DsTipOfTheWeek -> oldItem.url == newItem.url

            // Temperature is part of the weather card's identity, so a change such as 18 to 19
            // with the same partner makes DiffUtil treat the card as removed and reinserted rather
            // than changed in place.
            oldItem is DsWeatherForecastCard && newItem is DsWeatherForecastCard ->
                    oldItem.temp == newItem.temp && oldItem.partner == newItem.partner

            oldItem is DsOfferistaCatalogOverview && newItem is DsOfferistaCatalogOverview ->
                    oldItem.dsOfferistaCatalogResult == newItem.dsOfferistaCatalogResult

            // For the section rows from here on, any two objects of the same type count as one
            // item, so each such section keeps its place as a single row across updates.
            oldItem is DsOfferistaRvThisWeeksHits && newItem is DsOfferistaRvThisWeeksHits -> true

            oldItem is DsOfferistaRvLatest && newItem is DsOfferistaRvLatest -> true

            oldItem is DsOfferistaCatalogCategories && newItem is DsOfferistaCatalogCategories ->
                    true

            oldItem is DsOfferistaRvMyFavorites && newItem is DsOfferistaRvMyFavorites -> true

            oldItem is DsOfferistaAdapterCatalogLoading &&
                    newItem is DsOfferistaAdapterCatalogLoading -> true

            oldItem is DsOfferistaAdapterCatalogTitle &&
                    newItem is DsOfferistaAdapterCatalogTitle ->
                    oldItem.locationName == newItem.locationName

            oldItem is DsOfferistaAdapterCatalogCategoryWithCta &&
                    newItem is DsOfferistaAdapterCatalogCategoryWithCta -> true

            oldItem is DsOfferistaAdapterCatalogCategory &&
                    newItem is DsOfferistaAdapterCatalogCategory ->
                    oldItem.stringResource == newItem.stringResource

            oldItem is DsOfferistaSearch && newItem is DsOfferistaSearch -> true

            // Pairs that match none of these branches reach the final fallback, which compares
            // runtime classes: an offer against a cashback deal gives false, and two objects of
            // any other shared class give true.
            oldItem is DsOfferistaSearchOrderInfo && newItem is DsOfferistaSearchOrderInfo -> true

            else -> oldItem::class == newItem::class
        }
    }

    /**
     * False here makes DiffUtil report a change, so the adapter rebinds that row in place.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        return when {
            // An offer with the same id but a new title, validFrom or validTo is reported as
            // changed; its other fields are not compared.
            oldItem is DsOfferistaOffer && newItem is DsOfferistaOffer ->
                    oldItem.title == newItem.title &&
                            oldItem.validFrom == newItem.validFrom &&
                            oldItem.validTo == newItem.validTo

            // Only description and discount decide whether a cashback deal with a matching id is
            // rebound.
            oldItem is DsCashbackDeal && newItem is DsCashbackDeal ->
                    oldItem.description == newItem.description && oldItem.discount == newItem.discount

            oldItem is DsTipOfTheWeek && newItem is DsTipOfTheWeek ->
                    oldItem.text == newItem.text && oldItem.url == newItem.url

            // temp was already required to match by areItemsTheSame, so in practice icon and
            // totalPrecipitation decide whether a matched card is rebound.
            oldItem is DsWeatherForecastCard && newItem is DsWeatherForecastCard ->
                    oldItem.temp == newItem.temp &&
                            oldItem.icon == newItem.icon &&
                            oldItem.totalPrecipitation == newItem.totalPrecipitation

            // The whole catalog result serves as both identity and content, so any difference
            // shows up as a removal plus an insertion and never as a change.
            oldItem is DsOfferistaCatalogOverview && newItem is DsOfferistaCatalogOverview ->
                    oldItem.dsOfferistaCatalogResult == newItem.dsOfferistaCatalogResult

            // Returning true for the section rows means the diff itself never triggers a rebind of
            // them.
            oldItem is DsOfferistaRvThisWeeksHits && newItem is DsOfferistaRvThisWeeksHits -> true

            oldItem is DsOfferistaRvLatest && newItem is DsOfferistaRvLatest -> true

            oldItem is DsOfferistaCatalogCategories && newItem is DsOfferistaCatalogCategories ->
                    true

            oldItem is DsOfferistaRvMyFavorites && newItem is DsOfferistaRvMyFavorites -> true

            oldItem is DsOfferistaAdapterCatalogLoading &&
                    newItem is DsOfferistaAdapterCatalogLoading -> true

            oldItem is DsOfferistaAdapterCatalogTitle &&
                    newItem is DsOfferistaAdapterCatalogTitle ->
                    oldItem.locationName == newItem.locationName

            oldItem is DsOfferistaAdapterCatalogCategoryWithCta &&
                    newItem is DsOfferistaAdapterCatalogCategoryWithCta -> true

            oldItem is DsOfferistaAdapterCatalogCategory &&
                    newItem is DsOfferistaAdapterCatalogCategory ->
                    oldItem.stringResource == newItem.stringResource

            oldItem is DsOfferistaSearch && newItem is DsOfferistaSearch -> true

            // For types not listed above, the fallback uses ==, meaning the objects' equals.
            oldItem is DsOfferistaSearchOrderInfo && newItem is DsOfferistaSearchOrderInfo -> true

            else -> oldItem == newItem
        }
    }
}
