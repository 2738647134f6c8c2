package io.bidmachine.analytics.internal.bridge

import io.bidmachine.analytics.internal.core.SemanticVersion
import io.bidmachine.analytics.internal.reflect.StringDecoder

/**
 * Holds lazily resolved constants exposed as static members for Java callers; each value is
 * computed once, on first read, and cached by the lazy delegate.
 */
internal class ConstantsHolder {

    companion object {
        /**
         * Several constants are read from this provider instead of being decoded here, so their
         * values depend on its members.
         */
        private val keyProvider = AmplitudeKey

        // Values are decoded lazily on first access.
        @JvmStatic
        val alpha by lazy { "klHd5F2X0F2Vl5WZ" }

        @JvmStatic
        val bravo by lazy { keyProvider.lowerH }

        @JvmStatic
        val charlie by lazy { StringDecoder.decode("lh2UhJ3U") }

        @JvmStatic
        val delta by lazy { StringDecoder.decode("wM==") }

        @JvmStatic
        val echo by lazy { StringDecoder.decode("AZp9FduVWehNWYzlWZ") }

        @JvmStatic
        val foxtrot by lazy { keyProvider.lowerQ }

        @JvmStatic
        val golf by lazy { StringDecoder.decode("gblt2bUV2cyVHdu92YfZWY==") }

        @JvmStatic
        val hotel by lazy { keyProvider.lowerW }

        @JvmStatic
        val india by lazy { StringDecoder.decode("UWdqFmVWahBSaJFGV") }

        @JvmStatic
        val juliett by lazy { StringDecoder.decode("gblt2bUV2cyVHdKBVYiFEZ") }

        @JvmStatic
        val kilo by lazy { keyProvider.lowerB }

        @JvmStatic
        val lima by lazy { StringDecoder.decode("J3bcRmcuMmbp9mcuRnLvJHc") }

        @JvmStatic
        val mike by lazy { StringDecoder.decode("Qew92Y==") }

        @JvmStatic
        val november by lazy { StringDecoder.decode("QHb1FmZlRWew92Y=") }

        @JvmStatic
        val oscar by lazy { StringDecoder.decode("AZ==") }

        @JvmStatic
        val papa by lazy { StringDecoder.decode("zxWY1FXZ") }

        @JvmStatic
        val quebec by lazy { StringDecoder.decode("UGZvNEazFGa=") }

        @JvmStatic
        val romeo by lazy { StringDecoder.decode("cmbpJHdT9Gd=") }

        @JvmStatic
        val sierra by lazy { StringDecoder.decode("klEdjVHZvJHc") }

        @JvmStatic
        val tango by lazy { StringDecoder.decode("gblt2bUV2chh2YyVHc==") }

        @JvmStatic
        val uniform by lazy { StringDecoder.decode("AZp9FduVGdu92YfZWY==") }

        @JvmStatic
        val victor by lazy { StringDecoder.decode("k3YuVmcyV3YfZWY=") }

        @JvmStatic
        val whiskey by lazy { StringDecoder.decode("U2YpJHcfZWY=") }

        @JvmStatic
        val xray by lazy { StringDecoder.decode("U2chh2YyVHcfZWY=") }

        @JvmStatic
        val yankee by lazy { StringDecoder.decode("QZ15WZ2VmcfZWY==") }

        @JvmStatic
        val zulu by lazy { StringDecoder.decode("k3YuVmcyV3Y=") }

        @JvmStatic
        private val alphaSet by lazy { setOf(alpha, echo, victor, oscar, kilo, mike, november) }
        /**
         * These sets are built lazily, so they may name members declared further down, such as
         * xrayAlt and whiskeyAlt; making them eager would read those members before they are set.
         */
        private val bravoSet by lazy { setOf(uniform, golf, xray) }
        private val charlieSet by lazy { setOf(uniform, xray, foxtrot) }
        private val deltaSet by lazy { setOf(india, juliett) }
        private val echoSet by lazy { setOf(charlie, mike, delta, echo, bravo, papa) }
        /**
         * Being a set, any two members that resolve to the same string count once here.
         */
        private val foxtrotSet by lazy { setOf(alpha, bravo, charlie, delta, echo, foxtrot, golf, hotel, india, juliett, kilo, lima, mike, november, oscar, papa, quebec) }
        private val golfSet by lazy { setOf(romeo, quebec, hotel, kilo, alpha) }
        private val hotelAlt by lazy { keyProvider.lowerH }
        private val indiaAlt by lazy { keyProvider.lowerI }
        private val juliettAlt by lazy { StringDecoder.decode("GFwcdEBaDARcCwUObAF") }
        private val kiloAlt by lazy { keyProvider.lowerK }
        private val limaAlt by lazy { StringDecoder.decode("lBXeUV2chh2YyVHU0V2Z") }
        private val mikeAlt by lazy { StringDecoder.decode("QZ15WZ2VmU0V2Z==") }
        private val novemberAlt by lazy { StringDecoder.decode("gbvl2cyVmVrR2U0V2Z==") }
        private val oscarAlt by lazy { StringDecoder.decode("UWdsFmV0V2Z=") }
        /**
         * Encodes the same text as quebec, so both resolve to one value; changing one does not
         * change the other.
         */
        private val papaAlt by lazy { StringDecoder.decode("UGZvNEazFGa=") }
        /**
         * Encodes the same text as romeo, so both resolve to one value; changing one does not
         * change the other.
         */
        private val quebecAlt by lazy { StringDecoder.decode("cmbpJHdT9Gd=") }
        /**
         * Reading this set forces every listed member to resolve, including the provider-backed
         * ones.
         */
        private val romeoSet by lazy { setOf(hotelAlt, quebecAlt, whiskey, bravo, quebec) }
        private val sierraSet by lazy { setOf(charlie, delta, romeo, uniform, mikeAlt, yankee, quebecAlt, victor, whiskey, sierra, alpha, xrayAlt, oscarAlt, papa, limaAlt, zulu) }
        private val tangoSet by lazy { setOf(whiskeyAlt, uniform, xray, tango) }
        private val uniformSet by lazy { setOf(xrayAlt, yankee, oscarAlt, papa, charlie, delta, mikeAlt, romeo) }
        private val whiskeyAlt by lazy { StringDecoder.decode("FVlTFZVRSRUQ") }
        private val xrayAlt by lazy { StringDecoder.decode("40TJRVQElETBZ1XFNVQINkUVB1XMFUVOFUT=") }
        private val yankeeAlt by lazy { StringDecoder.decode("UEVBRUSMFkVfV0UBh0QSVFU=") }

        // Key parts listed per version.
        @JvmStatic
        val keyHolder: Map<SemanticVersion, List<String>> by lazy {
            // mapOf keeps only the last pair for a repeated version, so each version must appear
            // once. Lookups need a SemanticVersion equal to a key; a version not listed returns
            // null.
            mapOf(
                Pair(SemanticVersion(6, 15, 1), listOf(kilo, oscar, novemberAlt)),
                Pair(SemanticVersion(6, 15, 2), listOf(oscar, hotel, india, juliettAlt)),
                Pair(SemanticVersion(6, 15, 3), listOf(oscar, hotel, india, juliettAlt)),
                Pair(SemanticVersion(6, 16, 0), listOf(mike, oscar, papaAlt)),
                Pair(SemanticVersion(6, 16, 1), listOf(oscar, kilo, papaAlt)),
                Pair(SemanticVersion(6, 16, 2), listOf(oscar, kilo, papaAlt)),
                Pair(SemanticVersion(6, 17, 0), listOf(juliett, oscar, foxtrot)),
                Pair(SemanticVersion(6, 17, 1), listOf(oscar, juliett, papaAlt)),
                Pair(SemanticVersion(6, 17, 2), listOf(november, oscar, juliettAlt)),
                Pair(SemanticVersion(6, 17, 3), listOf(november, november, papaAlt)),
                Pair(SemanticVersion(6, 17, 4), listOf(juliett, mike, novemberAlt)),
                Pair(SemanticVersion(6, 17, 5), listOf(juliett, kilo, novemberAlt)),
                Pair(SemanticVersion(6, 17, 6), listOf(juliett, kilo, novemberAlt)),
                Pair(SemanticVersion(6, 18, 0), listOf(kilo, mike, novemberAlt)),
                Pair(SemanticVersion(6, 18, 1), listOf(kilo, kilo, novemberAlt)),
                Pair(SemanticVersion(7, 0, 0), listOf(echo, golf, lima)),
            )
        }
    }
}
