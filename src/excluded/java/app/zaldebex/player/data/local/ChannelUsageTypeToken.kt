/*
 * Gives Gson the full generic type Map<String, Int> for parsing JSON string-to-Int maps.
 */
package app.zaldebex.player.data.local

import com.google.gson.reflect.TypeToken

class ChannelUsageTypeToken : TypeToken<Map<String, Int>>()
