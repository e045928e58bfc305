package com.valnonor.tpc.ui.screens

/** The no-argument callback type that the small actions implement. */
typealias Action = () -> Unit
