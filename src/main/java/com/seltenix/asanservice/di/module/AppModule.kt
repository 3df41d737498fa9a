package com.seltenix.asanservice.di.module

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.lang.ref.WeakReference

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The context the view models hold: the application context, which lives as long as the
     * process, behind the WeakReference they inject.
     */
    @Provides
    fun provideContextRef(@ApplicationContext context: Context): WeakReference<Context> =
        WeakReference(context)
}
