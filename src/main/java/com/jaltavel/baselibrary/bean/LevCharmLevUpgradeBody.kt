package com.jaltavel.baselibrary.bean

class LevCharmLevUpgradeBody
