/*
 * Draws one text label from a `LabelPainter`, placed around the centre of the current bounds and
 * shifted by the config offsets `c` and `d`. Alpha and colour filters are ignored, so the drawable
 * is always reported as translucent. Its intrinsic height comes from config alone, but its width
 * depends on bounds already set.
 */
package D4

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

import kotlin.math.abs

class TextBadgeDrawable(val config: C4.b_2) : Drawable() {

  val labelPainter = LabelPainter(config)
  val boundsRect = RectF()

  override fun draw(canvas: Canvas) {
    boundsRect.set(getBounds())
    val centerX = boundsRect.centerX()
    val centerY = boundsRect.centerY()
    val painter = labelPainter
    val text = painter.text
    if (text != null) {
      // For example, with bounds 0..100 wide, `textOffsetX` 20 and `c` 5, the text starts at 50 −
      // 20 + 5 = 55.
      val x = centerX - painter.textOffsetX
      val painterConfig = painter.config
      canvas.drawText(text, x + painterConfig.c, centerY + painter.textOffsetY + painterConfig.d, painter.paint)
    }
  }

  override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

  override fun setAlpha(alpha: Int) = Unit

  override fun setColorFilter(colorFilter: ColorFilter?) = Unit

  /**
   * With `a` = 12 and `d` = −3 the height is 15; the absolute value keeps a negative offset from
   * shrinking it.
   */
  override fun getIntrinsicHeight(): Int = (config.a + abs(config.d)).toInt()

  /**
   * Before any bounds are set, the width is only |`c`|.
   */
  override fun getIntrinsicWidth(): Int = (boundsRect.width() + abs(config.c)).toInt()
}
