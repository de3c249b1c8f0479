package com.jaltavel.baselibrary.bean

/**
 * A memberless class; every instance is stateless and identity-compared.
 */
class BestLoveRes
