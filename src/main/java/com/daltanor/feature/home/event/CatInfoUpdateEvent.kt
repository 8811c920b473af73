/*
 * Declares listener callbacks that deliver a cat's refreshed excretion records or weight records,
 * each tagged with the cat's id.
 */
package com.daltanor.feature.home.event

import com.daltanor.feature.home.repository.entity.CatExcretedEntity
import com.daltanor.feature.home.repository.entity.CatWeightEntity
import unnamed.BaseEvent

interface CatInfoUpdateEvent : BaseEvent {

    fun excretedDataUpdate(catId: Long, data: List<CatExcretedEntity>)

    fun weightDataUpdate(catId: Long, data: List<CatWeightEntity>)
}
