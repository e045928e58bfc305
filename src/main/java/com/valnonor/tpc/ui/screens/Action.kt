package com.valnonor.tpc.ui.screens

/** The no-argument callback type that the small decompiled actions implement. */
typealias Action = () -> Unit
