/*
 * Loads a pet type's full breed list and its hot breed list together and passes both to the view.
 * loadBreeds zips the two repository requests, runs them on the io scheduler and delivers results
 * by posting to the handler from AppTools.getMainHandler(). It wraps the request with showLoading
 * and hideLoading, and keeps the subscription in disposables, which destroy clears.
 */
package com.daltanor.feature.device.presenter

import io.reactivex.Observable

import com.daltanor.common.framwork.BasePresenter
import com.daltanor.common.tools.AppTools
import io.reactivex.disposables.CompositeDisposable
import unnamed.PetBreedView
import unnamed.PetRepository
import io.reactivex.schedulers.Schedulers

class PetBreedPresenter(private val view: PetBreedView, private val repository: PetRepository,) : BasePresenter<PetBreedView,PetRepository>(view,repository){

    /**
     * Holds the loadBreeds subscriptions so that destroy can dispose them, and no result reaches
     * the view after teardown.
     */
    private val disposables = CompositeDisposable()
    override fun destroy() {
        super.destroy()
        disposables.clear()
    }
    fun loadBreeds(type: Int) {
        val breedsRequest = repository.getBreeds(type,true) // 获取完整品种列表
        val hotBreedsRequest = repository.getHotBreeds(type,true) // 获取热门品种列表

        // 2. 使用 Observable.zip 组合两个请求
        val combinedRequest = Observable.zip(
            breedsRequest, hotBreedsRequest
        ) { allBreeds, hotBreeds ->
            // 3. 将两个结果封装到一个 Pair 中
            Pair(allBreeds, hotBreeds)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.from { AppTools.getMainHandler().post(it) })
            .doOnSubscribe {
                // Runs when subscribe is called in loadBreeds, before either request starts.
                view.showLoading()
            }
            .doFinally {
                view.hideLoading()
            }
        // 4. 订阅组合后的请求
        disposables.add(combinedRequest.subscribe( { result ->
            val allBreeds = result.first
            val hotBreeds = result.second

            // Reached only once both requests have emitted; if either one fails, neither list is
            // rendered.
            view.renderBreedList(allBreeds)
            view.renderHotBreedList(hotBreeds)
        }) { e ->
            // 处理错误
            view.hideLoading()
        })

    }
}
