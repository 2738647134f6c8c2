/*
 * Function object that builds a new ParamsHolder from the AdModel's params on each call.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.model.AdModel
import params.ParamsHolder

internal class ParamsProvider(private val model: AdModel) : () -> ParamsHolder {

    override fun invoke(): ParamsHolder = ParamsHolder(model.params)
}
