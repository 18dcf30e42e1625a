package app.zaldebex.player.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** Servidor de ativação padrão. */
const val DEFAULT_ACTIVATION_SERVER_URL = "https://activation.example/"

/**
 * Extensão de top-level do Context. O delegate é criado uma única vez e
 * compartilhado por application context — o padrão recomendado do DataStore.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** Estado default de "Lista Ao Vivo" · Modo de navegação · Minhas listas. */
val LIVE_RECENT_GROUP_DEFAULT: Boolean get() = true

/** Estado default de "Lista Ao Vivo" · Pré-visualizar canal na lista ao navegar. */
val LIVE_PREVIEW_DEFAULT: Boolean get() = true
