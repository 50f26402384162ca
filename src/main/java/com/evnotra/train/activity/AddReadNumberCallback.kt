/*
 * Serves as an HTTP string callback whose failure and success handlers both do nothing with the
 * response.
 */
package com.evnotra.train.activity

import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.nurse.vo.BaseResult
import com.lidroid.xutils.exception.HttpException

class AddReadNumberCallback : HttpStringCallback<String>() {
    override fun onFailed(exception: HttpException, msg: String) {

    }

    override fun onSucceed(result: BaseResult) {

    }
}
