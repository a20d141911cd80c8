/*
 * Draws a row of equal-width tabs, one per menu in list order, and reports taps by list index, so
 * the caller owns which tab is current. A tab counts as selected only when its index equals
 * current, so an index outside the list leaves every tab unselected. The unread badge is laid over
 * the personal tab's cell instead of inside its column, so it does not move the icon or the name.
 */
package com.evleto.cs.shared.weight

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared.ui.home.getNormalImgResource
import com.evleto.cs.shared.ui.home.getSelectImgResource
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.login.MenuConfig
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.UnRedNumText
import org.jetbrains.compose.resources.painterResource

/**
 * 底部导航栏: one item a menu, the selected one with its selected icon and green name; the
 * personal tab (M05) carries the unread count when there is one.
 */
@Composable
fun BottomBar(menuList: List<MenuConfig>, current: Int, msgNum: String, onSelect: (Int) -> Unit) {
    Row(modifier = Modifier.padding(vertical = 6.dp)) {
        menuList.forEachIndexed { index, menu ->
            val selected = index == current
            // weight(1f) splits the row evenly among the menus, and the whole cell, not just the
            // icon, takes the tap.
            Box(modifier = Modifier.weight(1f).onClick { onSelect(index) }, contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Image(
                        painterResource(if (selected) menu.getSelectImgResource() else menu.getNormalImgResource()),
                        Modifier.size(24.dp)
                    )
                    Text(
                        text = menu.name,
                        color = if (selected) appTheme.textColor.green else appTheme.textColor.gray99Gray66,
                        fontSize = appTheme.textSize.text12
                    )
                }
                // The badge needs code M05 and a count that is neither blank nor "0". For example,
                // "3" shows the badge, while "0" and "" hide it.
                if (menu.code == "M05" && msgNum.isNotBlank() && msgNum != "0") {
                    // The badge is pinned to the cell's top end and pulled 12dp in from its right
                    // edge.
                    Box(modifier = Modifier.align(Alignment.TopEnd).padding(end = 12.dp)) {
                        UnRedNumText(msgNum)
                    }
                }
            }
        }
    }
}
