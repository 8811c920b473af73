/*
 * Binds a CatInfoView to a CatInfoRepository through BasePresenter and adds no behaviour of its
 * own.
 */
package com.daltanor.feature.home.presenter

import com.daltanor.common.framwork.BasePresenter
import unnamed.CatInfoRepository
import unnamed.CatInfoView

class CatInfoPresenter(
    view: CatInfoView,
    private val repository: CatInfoRepository,
) : BasePresenter<CatInfoView, CatInfoRepository>(view, repository)
