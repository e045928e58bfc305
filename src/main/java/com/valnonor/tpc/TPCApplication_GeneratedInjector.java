package com.valnonor.tpc;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point for TPCApplication, installed in SingletonComponent. It declares no members.
 */
@GeneratedEntryPoint
@InstallIn({SingletonComponent.class})
@OriginatingElement(
   topLevelClass = TPCApplication.class
)
public interface TPCApplication_GeneratedInjector {
}
