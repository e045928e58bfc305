package app.download

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * This Hilt entry point on the singleton component declares no accessors, so it exposes no
 * bindings.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppEntryPoint
