// Stub: a small working replacement for the ExplosionField library, which no registry serves.
// A full-window layer over the activity on which an exploded view bursts into particles of its
// own colours, while the view itself shrinks and fades out.
package tyrantgit.explosionfield

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import java.util.Random

class ExplosionField(context: Context) : View(context) {

    private class Particle(val x: Float, val y: Float, val dx: Float, val dy: Float, val color: Int)

    private val particles = ArrayList<Particle>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progress = 0f

    override fun onDraw(canvas: Canvas) {
        for (p in particles) {
            paint.color = p.color
            paint.alpha = ((1 - progress) * Color.alpha(p.color)).toInt()
            canvas.drawCircle(p.x + p.dx * progress, p.y + p.dy * progress, 8f, paint)
        }
    }

    fun explode(view: View) {
        val bounds = Rect()
        view.getGlobalVisibleRect(bounds)
        val bitmap = Bitmap.createBitmap(Math.max(view.width, 1), Math.max(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val random = Random()
        for (i in 0 until GRID) for (j in 0 until GRID) {
            val color = bitmap.getPixel(bitmap.width * (2 * i + 1) / (2 * GRID), bitmap.height * (2 * j + 1) / (2 * GRID))
            if (Color.alpha(color) == 0) continue
            particles.add(Particle(bounds.left + bounds.width() * (i + 0.5f) / GRID,
                    bounds.top + bounds.height() * (j + 0.5f) / GRID,
                    (random.nextFloat() - 0.5f) * bounds.width() * 3,
                    (random.nextFloat() - 0.5f) * bounds.height() * 3, color))
        }
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(150).start()
        // All particles share one progress value, so a new explode restarts the earlier particles
        // as well. Particles also stay in the list after the animation until clear() is called,
        // whereas the library animates and drops each explosion separately.
        ValueAnimator.ofFloat(0f, 1f).setDuration(1000).apply {
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    fun clear() {
        particles.clear()
        invalidate()
    }

    companion object {
        private const val GRID = 8

        // The layer fills the window's decor view, so its coordinates are the window's own.
        @JvmStatic
        fun attach2Window(activity: Activity): ExplosionField {
            val field = ExplosionField(activity)
            (activity.window.decorView as ViewGroup).addView(field,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return field
        }
    }
}
