package app.format

import app.ui.formatFloat

/** Values from 10000 up in units of ten thousand with one decimal and "w", e.g. 12345 gives "1.2w". */
fun formatHotValue(value: Long): String =
    if (value >= 10000) "${(value / 10000f).formatFloat(1)}w" else value.toString()
