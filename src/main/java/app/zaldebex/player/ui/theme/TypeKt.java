package app.zaldebex.player.ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.core.app.NavUtils;

public abstract class TypeKt {
    public static final Typography Typography;

    static {
        // Base text style: 16sp font size, 24sp line height, 0.5sp letter spacing and normal
        // weight.
        FontWeight fontWeight = FontWeight.Normal;
        long sp = NavUtils.getSp(16);
        long sp2 = NavUtils.getSp(24);
        long sp3 = NavUtils.getSp(0.5d);
        TextStyle textStyle = new TextStyle(0L, sp, fontWeight, sp3, null, sp2, 16645977);
        Typography = new Typography(textStyle, 32255);
    }
}
