// Stand-in for the konfetti library (not served): the view that plays confetti bursts. A renderer is not
// rebuilt here: the view keeps the bursts it was asked to play and draws nothing.
package nl.dionsegijn.konfetti.xml

import android.content.Context
import android.util.AttributeSet
import android.view.View
import nl.dionsegijn.konfetti.core.Party

class KonfettiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val activeParties = mutableListOf<Party>()

    fun start(parties: List<Party>) {
        activeParties.addAll(parties)
    }
}
