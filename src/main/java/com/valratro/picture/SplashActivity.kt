/*
 * Shows four onboarding pages in a ViewPager2, each with a row of four dot indicators and a
 * button. The dots are redrawn for each page from its position. The button advances to the next
 * page, or on the last page opens MainActivity and closes this screen.
 */
package com.valratro.picture

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.valratro.picture.entity.SplashData
import com.valratro.picture.extension.invisible
import com.valratro.picture.extension.show
import com.valratro.picture.recycler.deployAdapter

class SplashActivity : AppCompatActivity() {
    /**
     * Four pages. Only the last one carries a different button label, and that is the page whose
     * button leaves onboarding.
     */
    internal val splashes: ArrayList<SplashData> by lazy {
        arrayListOf(
            SplashData(R.drawable.button_bg, "海量模板", "一键制作精致简历", "下一页"),
            SplashData(R.drawable.button_bg, "名师课堂", "资深面试官解密技巧", "下一页"),
            SplashData(R.drawable.button_bg, "简历上新", "最新简历模版紧跟潮流 ", "下一页"),
            SplashData(R.drawable.button_bg, "轻松拿offer", "面试小技巧助你前程似锦", "立即体验"),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        initialView()
    }

    private fun initialView() {
        val pager: ViewPager2 = findViewById(R.id.viewPager)
        pager.deployAdapter<SplashData>(R.layout.item_splash, BR.splashData) {
            dataList = splashes
            // Runs for each page as it is bound, with that page's position captured by the click
            // listener below.
            onConvert { holder, data, position ->
                holder.convertView.findViewById<LinearLayout>(R.id.pointLayout).show()
                // All four dots are reset before one is selected, so a reused view never keeps a
                // stale selected dot.
                holder.convertView.findViewById<ImageView>(R.id.point0)
                    .setImageResource(R.drawable.nor)
                holder.convertView.findViewById<ImageView>(R.id.point1)
                    .setImageResource(R.drawable.nor)
                holder.convertView.findViewById<ImageView>(R.id.point2)
                    .setImageResource(R.drawable.nor)
                holder.convertView.findViewById<ImageView>(R.id.point3)
                    .setImageResource(R.drawable.nor)
                // For example, position 1 leaves point1 selected and the others unselected. The
                // else branch covers position 3, hiding the row with invisible so it still keeps
                // its space.
                when (position) {
                    0 -> holder.convertView.findViewById<ImageView>(R.id.point0)
                        .setImageResource(R.drawable.sel)
                    1 -> holder.convertView.findViewById<ImageView>(R.id.point1)
                        .setImageResource(R.drawable.sel)
                    2 -> holder.convertView.findViewById<ImageView>(R.id.point2)
                        .setImageResource(R.drawable.sel)
                    else -> {
                        holder.convertView.findViewById<LinearLayout>(R.id.pointLayout).invisible()
                        holder.convertView.findViewById<ImageView>(R.id.point3)
                            .setImageResource(R.drawable.sel)
                    }
                }
                holder.convertView.findViewById<Button>(R.id.button).setOnClickListener {
                    // With four pages, lastIndex is 3. Finishing after starting MainActivity keeps
                    // Back from returning to onboarding.
                    if (position == dataList?.lastIndex) {
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                        finish()
                    } else findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(position + 1)
                }
            }
        }
    }
}
