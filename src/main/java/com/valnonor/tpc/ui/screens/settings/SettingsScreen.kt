/*
 * Renders the settings page as one Compose screen driven by a SettingsViewModel: persisted values
 * are read from the model's state flow, and every edit goes back through a model call. Purely
 * visual toggles such as password visibility, help bubbles, the log viewer and the timed messages
 * live in remembered local state. The outer Box stacks its layers in source order: the scrolling
 * form at the bottom, then the log viewer, the title bar, the save-error toast, the three help
 * bubbles and, on top, the mobile-data dialog. The small helpers above the screen carry only
 * styling and hand clicks straight to callbacks, and formatBytes turns the cover-cache size into a
 * short label.
 */
package com.valnonor.tpc.ui.screens.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.filled.Computer
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.delay
import app.download.VideoPlaybackLogger
import com.valnonor.tpc.ui.screens.FlagToggleAction
import app.theme.Theme

/**
 * Fills the width at a fixed 48.dp height. When disabled it keeps the primary colour at half alpha
 * instead of the Material default container colour, so a disabled button still reads as the main
 * action. The mobile-data dialog's 确定 button uses it.
 */
@Composable
fun PrimaryButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(48.dp),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Theme.primaryColor(),
            disabledContainerColor = Theme.primaryColor().copy(alpha = 0.5f)
        )
    ) {
        content()
    }
}

/**
 * A two-state chip used for every either/or choice on the page. The caller derives `selected` from
 * uiState, and the click only reports back. The chip holds no state of its own, so its look
 * changes only after the model emits a new state.
 */
@Composable
fun ProtocolButton(label: String, selected: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(8.dp)
    // A selected chip gets a 2.dp primary border over a 10% primary tint. An unselected one gets a
    // 1.dp divider-coloured border on the plain surface colour.
    val borderWidth = if (selected) 2.dp else 1.dp
    val borderColor = if (selected) Theme.primaryColor() else Theme.dividerColor()

    // This clickable keeps the default ripple, unlike the icon buttons in this file, which pass
    // indication = null. The label has no padding, so the chip is only as large as its text plus
    // the border.
    Surface(
        modifier = Modifier
            .clickable { onClick() }
            .border(borderWidth, borderColor, shape),
        shape = shape,
        color = if (selected) Theme.primaryColor().copy(alpha = 0.1f) else Theme.surfaceColor()
    ) {
        Text(
            text = label,
            color = if (selected) Theme.primaryColor() else Theme.onSurfaceColor(),
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * A single-line field with no underline, because both indicator colours are transparent. The
 * optional Spacer below is therefore the only separator between rows, and its 44.dp start padding
 * indents it past the leading icon. Callers turn the divider off for the last field of a group
 * (the two password fields), where a section gap follows instead.
 */
@Composable
fun SimpleTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    showDivider: Boolean = true
) {
    Column(
            modifier = Modifier.fillMaxWidth().background(Theme.backgroundColor())
        ) {
            // Every keystroke goes straight to onValueChange, and the field shows only what
            // `value` holds. If the model rejects or rewrites input, the text on screen follows
            // the model, not the keyboard.
            TextField(
                value                = value,
                onValueChange        = onValueChange,
                modifier             = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                textStyle            = TextStyle(fontSize = 15.sp),
                label                = { Text(label) },
                placeholder          = { Text(placeholder) },
                leadingIcon          = leadingIcon,
                trailingIcon         = trailingIcon,
                visualTransformation = visualTransformation,
                keyboardOptions      = keyboardOptions,
                singleLine           = true,
                colors               = TextFieldDefaults.colors(
                    focusedTextColor = Theme.onSurfaceColor(),
                    unfocusedTextColor = Theme.onSurfaceColor(),
                    focusedContainerColor = Theme.backgroundColor(),
                    unfocusedContainerColor = Theme.backgroundColor(),
                    cursorColor = Theme.primaryColor(),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = Theme.primaryColor(),
                    unfocusedLabelColor = Theme.onSurfaceVariantColor(),
                    focusedPlaceholderColor = Theme.onSurfaceVariantColor(),
                    unfocusedPlaceholderColor = Theme.onSurfaceVariantColor()
                )
            )
            // With showDivider false the Column holds just the TextField, so the next row starts
            // directly below it.
            if (showDivider) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 44.dp)
                        .height(0.5.dp)
                        .background(Theme.dividerColor())
                )
            }
        }
}

// ─── 标题栏（带保存、模式按钮）────────────────────────

@Composable
fun SimpleTitleBar(
    title: String,
    mode: Int = 0,              // 0=内网, 1=外网
    onModeClick: () -> Unit = {},
    onSaveClick: () -> Unit = {},
    hasChanges: Boolean = false,
    saveEnabled: Boolean = true
) {
    // The three children overlap in one Box. The title is centred by contentAlignment, and the two
    // icon boxes are pinned to the start and end edges, so the icon positions do not depend on the
    // title's length.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.backgroundColor())
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        // 左侧：保存按钮
        Box(
            modifier = Modifier.align(Alignment.CenterStart).padding(start = 16.dp)
        ) {
            // The save icon is grey only when saving is allowed and nothing has changed. It turns
            // red both for unsaved changes and when saveEnabled is false, so the red colour alone
            // does not say which. With saveEnabled false the clickable is disabled and the lambda
            // checks the flag again, so onSaveClick cannot fire in that state.
            Icon(
                Icons.Default.Save,
                contentDescription = "保存设置",
                tint = if (saveEnabled && !hasChanges) Theme.onSurfaceVariantColor() else Color.Red,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = saveEnabled
                    ) { if (saveEnabled) onSaveClick() }
            )
        }

        // 标题
        Text(text = title, color = Theme.onSurfaceColor(), fontSize = 17.sp)

        // 右侧：模式切换
        Box(
            modifier = Modifier.align(Alignment.CenterEnd).padding(end = 16.dp)
        ) {
            // Any mode other than 0 shows the external-network icon and label. Tapping only
            // reports the click; the icon changes when the caller passes a new mode.
            Icon(
                if (mode == 0) Icons.Default.Computer else Icons.Default.Language,
                contentDescription = if (mode == 0) "内网模式" else "外网模式",
                tint = Theme.primaryColor(),
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onModeClick() }
            )
        }
    }

    // 底部分隔线
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .background(Theme.dividerColor())
    )
}

// ════════════════════════════════════════════════════════════
//  SettingsScreen 主体
// ════════════════════════════════════════════════════════════

@Composable
fun SettingsScreen(model: SettingsViewModel = hiltViewModel()) {
    // Every field, chip and flag below reads from this collected snapshot. An edit becomes visible
    // only once the model publishes a new state and the screen recomposes.
    val uiState by model.state.collectAsState()

    // 本地状态
    var showInternalHelp by remember { mutableStateOf(false) }
    // Visibility for both password fields is local and remembered, so it resets to hidden whenever
    // the screen leaves composition. The URL and external-port masks are different: they come from
    // uiState and are toggled through the model.
    var internalPasswordVisible by remember { mutableStateOf(false) }
    var externalPasswordVisible by remember { mutableStateOf(false) }
    var showExternalHelp by remember { mutableStateOf(false) }
    // The log viewer's flag; its clear action (FlagToggleAction 13) also sets it back to false.
    val logViewer = remember { mutableStateOf<Any?>(false) }
    // showLogViewer delegates to the same MutableState as logViewer, so a write through either
    // name changes the one flag. Because the state is typed Any?, the check further down compares
    // it with true instead of using it as a Boolean.
    var showLogViewer by logViewer
    var showPlaybackHelp by remember { mutableStateOf(false) }
    // showPlayerMenu gates the save-result toast, and fieldError holds the text saveSettings
    // returned. The two are used as a pair near the end of the screen.
    var showPlayerMenu by remember { mutableStateOf(false) }
    var fieldError by remember { mutableStateOf("") }
    // showHelpMenu and snackbarMessage work the same way for the two-second message under the 清除缓存
    // button.
    var showHelpMenu by remember { mutableStateOf(false) }
    var snackbarMessage by remember { mutableStateOf("") }

    // Negated once here so the trailing icons and visual transformations below can test for
    // "visible" instead of "hidden".
    val urlVisible = !uiState.externalUrlHidden
    val externalPortVisible = !uiState.externalPortHidden

    // The Unit key keeps this effect from restarting on recomposition: the network monitor and
    // speed tests start on entry, and onSettingsScreenDisposed runs once, when the screen leaves
    // composition.
    DisposableEffect(Unit) {
        // SettingsEffectLambda(model, 0) returns a function that is called with this
        // DisposableEffectScope. Its result is the last expression of the block, so it has to be
        // the DisposableEffectResult that DisposableEffect runs on disposal.
        SettingsEffectLambda(model, 0)(this)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The whole form scrolls as one column. Its 56.dp top padding leaves room for the title
        // bar drawn over it later in the Box, and the background comes before the padding so the
        // padded strip is painted too. The status line under it joins quality and speed with a
        // space and trims the result, so an empty part leaves no stray space.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(Theme.backgroundColor())
                .padding(top = 56.dp)
        ) {
            // 网络状态：类型、质量和下行速度（进入页面时测得）
            Text(
                text = "${uiState.networkQualityStatus} ${uiState.networkSpeed}".trim(),
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                color = Theme.onSurfaceVariantColor(),
                fontSize = 12.sp
            )

            // 内网配置标题
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "内网设置",
                        color = Theme.onSurfaceColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.width(6.dp))
                    // Toggles the internal-network help bubble. The bubble is drawn near the end
                    // of the outer Box together with a full-screen layer that closes it.
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.HelpOutline,
                        contentDescription = "帮助",
                        tint = Theme.onSurfaceVariantColor(),
                        modifier = Modifier
                            .size(18.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { showInternalHelp = !showInternalHelp }
                    )
                }
                // Takes the leftover width so the scan control sits at the far end of the header
                // row.
                Spacer(Modifier.weight(1f))
                // The control is disabled while isScanning is true, so startScan cannot be called
                // from here again until the scan ends. For that same period the spinner replaces
                // the search icon.
                Box(
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = !uiState.isScanning
                        ) { model.startScan() },
                    contentAlignment = Alignment.Center
                ) {
                    if (uiState.isScanning) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = Theme.primaryColor(),
                            strokeWidth = 2.dp
                        )
                    } else {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = "自动扫描",
                            tint = Theme.onSurfaceVariantColor(),
                            modifier = Modifier.size(20.dp)
                        )
                    }
                }
            }

            Spacer(
                modifier = Modifier.fillMaxWidth().height(0.5.dp).background(Theme.dividerColor())
            )

            // IP地址输入
            SimpleTextField(
                value = uiState.ipAddress,
                onValueChange = { model.updateIpAddress(it) },
                label = "IP地址",
                placeholder = "例如: 192.168.1.100",
                leadingIcon = {
                    Icon(Icons.Default.Computer, contentDescription = null, tint = Theme.onSurfaceVariantColor())
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            // 端口号输入
            SimpleTextField(
                value = uiState.port,
                onValueChange = { model.updatePort(it) },
                label = "端口号",
                placeholder = "默认: 8988",
                leadingIcon = {
                    Icon(Icons.Default.Settings, contentDescription = null, tint = Theme.onSurfaceVariantColor())
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            // The port check runs only on non-empty text, so a blank field shows no error.
            // toIntOrNull returns null for letters and for numbers too large for Int, and both
            // count as invalid, as do 0 and values above 65535. For example, "8988" passes, while
            // "0", "70000" and "80a" show the message. The title bar's saveEnabled does not use
            // this check; it covers only the concurrency fields.
            if (uiState.port.isNotEmpty()) {
                val portNumber = uiState.port.toIntOrNull()
                if (portNumber == null || portNumber !in 1..65535) {
                    Text(
                        text = "端口号无效，请输入1-65535之间的数字",
                        modifier = Modifier.padding(start = 16.dp, top = 8.dp),
                        color = Color.Red,
                        fontSize = 12.sp
                    )
                }
            }

            // 密码输入（可选）
            SimpleTextField(
                value = uiState.password,
                onValueChange = { model.updatePassword(it) },
                label = "密码（可选）",
                placeholder = "API验证凭据",
                leadingIcon = {
                    Icon(Icons.Default.Lock, contentDescription = null, tint = Theme.onSurfaceVariantColor())
                },
                trailingIcon = {
                    Icon(
                        imageVector = if (internalPasswordVisible) Icons.Default.Visibility else Icons.Default.VisibilityOff,
                        contentDescription = if (internalPasswordVisible) "隐藏密码" else "显示密码",
                        tint = Theme.onSurfaceVariantColor(),
                        modifier = Modifier.clickable { internalPasswordVisible = !internalPasswordVisible }
                    )
                },
                visualTransformation = if (internalPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                showDivider = false
            )

            // 扫描发现的设备
            if (uiState.scanResults.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                // The heading and its count appear only when there is at least one result.
                Text(
                    text = "发现设备 (${uiState.scanResults.size})",
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp),
                    color = Theme.onSurfaceColor(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // Each result is a String shown as-is, and tapping its row hands that same string to
            // selectDevice. The rows are plain children of the scrolling column, not a lazy list,
            // so every result is composed at once.
            uiState.scanResults.forEach { device ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Theme.backgroundColor())
                        .clickable { model.selectDevice(device) }
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Default.Computer, contentDescription = null, tint = Theme.onSurfaceVariantColor())
                    Spacer(Modifier.width(12.dp))
                    Text(
                        text = device,
                        modifier = Modifier.weight(1f),
                        color = Theme.onSurfaceColor(),
                        fontSize = 15.sp
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 44.dp)
                        .height(0.5.dp)
                        .background(Theme.dividerColor())
                )
            }

            // Shown only when all three conditions hold: no results, no scan running and no IP
            // entered. Typing any IP or starting a scan hides the hint.
            if (uiState.scanResults.isEmpty() && !uiState.isScanning && uiState.ipAddress.isEmpty()) {
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "提示：点击自动扫描可在局域网内查找8988端口的设备",
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = Theme.onSurfaceVariantColor(),
                    fontSize = 13.sp
                )
            }

            Spacer(Modifier.height(24.dp))

            // 外网配置标题
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "外网设置",
                        color = Theme.onSurfaceColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.width(6.dp))
                    // Unlike the other two help icons, this clickable keeps the default ripple.
                    // Like them, it only flips the flag that shows the bubble layer further down.
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.HelpOutline,
                        contentDescription = "帮助",
                        tint = Theme.onSurfaceVariantColor(),
                        modifier = Modifier
                            .size(18.dp)
                            .clickable { showExternalHelp = !showExternalHelp }
                    )
                }
                Spacer(Modifier.weight(1f))
                // protocolType 0 selects HTTP and 1 selects HTTPS. Any other value leaves both
                // chips unselected.
                ProtocolButton(
                    label = "HTTP",
                    selected = uiState.protocolType == 0,
                    onClick = { model.setProtocolType(0) }
                )
                Spacer(Modifier.width(4.dp))
                ProtocolButton(
                    label = "HTTPS",
                    selected = uiState.protocolType == 1,
                    onClick = { model.setProtocolType(1) }
                )
            }

            Spacer(
                modifier = Modifier.fillMaxWidth().height(0.5.dp).background(Theme.dividerColor())
            )

            // 网址输入
            SimpleTextField(
                value = uiState.externalUrl,
                onValueChange = { model.updateExternalUrl(it) },
                label = "网址",
                placeholder = "例如: example.com",
                leadingIcon = {
                    Icon(Icons.Default.Language, contentDescription = null, tint = Theme.onSurfaceVariantColor())
                },
                trailingIcon = {
                    Icon(
                        imageVector = if (urlVisible) Icons.Default.Visibility else Icons.Default.VisibilityOff,
                        contentDescription = if (urlVisible) "隐藏网址" else "显示网址",
                        tint = Theme.onSurfaceVariantColor(),
                        modifier = Modifier.clickable { model.toggleUrlHidden() }
                    )
                },
                visualTransformation = if (urlVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri)
            )

            // 外网端口号输入
            SimpleTextField(
                value = uiState.externalPort,
                onValueChange = { model.updateExternalPort(it) },
                label = "端口号",
                placeholder = "默认: 8988",
                leadingIcon = {
                    Icon(Icons.Default.Settings, contentDescription = null, tint = Theme.onSurfaceVariantColor())
                },
                trailingIcon = {
                    Icon(
                        imageVector = if (externalPortVisible) Icons.Default.Visibility else Icons.Default.VisibilityOff,
                        contentDescription = if (externalPortVisible) "隐藏端口" else "显示端口",
                        tint = Theme.onSurfaceVariantColor(),
                        modifier = Modifier.clickable { model.togglePortHidden() }
                    )
                },
                visualTransformation = if (externalPortVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            // Applies the same rule as the internal port check to externalPort. The message still
            // appears while the port is masked, even though the digits themselves are hidden.
            if (uiState.externalPort.isNotEmpty()) {
                val portNumber = uiState.externalPort.toIntOrNull()
                if (portNumber == null || portNumber !in 1..65535) {
                    Text(
                        text = "端口号无效，请输入1-65535之间的数字",
                        modifier = Modifier.padding(start = 16.dp, top = 8.dp),
                        color = Color.Red,
                        fontSize = 12.sp
                    )
                }
            }

            // 外网密码输入（可选）
            SimpleTextField(
                value = uiState.externalPassword,
                onValueChange = { model.updateExternalPassword(it) },
                label = "密码（可选）",
                placeholder = "API验证凭据",
                leadingIcon = {
                    Icon(Icons.Default.Lock, contentDescription = null, tint = Theme.onSurfaceVariantColor())
                },
                trailingIcon = {
                    Icon(
                        imageVector = if (externalPasswordVisible) Icons.Default.Visibility else Icons.Default.VisibilityOff,
                        contentDescription = if (externalPasswordVisible) "隐藏密码" else "显示密码",
                        tint = Theme.onSurfaceVariantColor(),
                        modifier = Modifier.clickable { externalPasswordVisible = !externalPasswordVisible }
                    )
                },
                visualTransformation = if (externalPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                showDivider = false
            )

            Spacer(Modifier.height(24.dp))

            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "全景记录仪播放",
                    color = Theme.onSurfaceColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.weight(1f))
                // panoramaPlayMode 1 is the 4-screen layout and 0 is the 5-screen one, so the
                // button order does not follow the numbers.
                ProtocolButton(
                    label = "4分屏",
                    selected = uiState.panoramaPlayMode == 1,
                    onClick = { model.setSplitScreenMode(1) }
                )
                Spacer(Modifier.width(4.dp))
                ProtocolButton(
                    label = "5分屏",
                    selected = uiState.panoramaPlayMode == 0,
                    onClick = { model.setSplitScreenMode(0) }
                )
            }

            Spacer(
                modifier = Modifier.fillMaxWidth().height(0.5.dp).background(Theme.dividerColor())
            )
            Spacer(Modifier.height(24.dp))

            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "封面设置",
                    color = Theme.onSurfaceColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.weight(1f))
                // mobileNetworkLoadCover 0 skips covers and 1 loads them.
                ProtocolButton(
                    label = "不加载封面",
                    selected = uiState.mobileNetworkLoadCover == 0,
                    onClick = { model.setCoverMode(0) }
                )
                Spacer(Modifier.width(4.dp))
                ProtocolButton(
                    label = "加载封面",
                    selected = uiState.mobileNetworkLoadCover == 1,
                    onClick = { model.setCoverMode(1) }
                )
            }

            Text(
                text = "（开启后加载视频封面，关闭可节省流量）",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Theme.onSurfaceVariantColor(),
                fontSize = 12.sp
            )

            Spacer(Modifier.height(16.dp))

            // 并发数须在 1-10 之间
            val dateCoverValid = uiState.dateCoverConcurrentRaw.isNotEmpty() &&
                (uiState.dateCoverConcurrentRaw.toIntOrNull() ?: 0) in 1..10
            // Both flags use one rule. Blank text is invalid, text that is not an Int maps to 0
            // and fails, and only 1 through 10 pass, so "3" is valid while "0", "11" and "x" are
            // not. The title bar repeats this exact rule to compute saveEnabled, so the two places
            // must change together for the red borders and the save state to agree.
            val videoCoverValid = uiState.videoCoverConcurrentRaw.isNotEmpty() &&
                (uiState.videoCoverConcurrentRaw.toIntOrNull() ?: 0) in 1..10

            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "日期封面并发数",
                    modifier = Modifier.width(120.dp),
                    color = Theme.onSurfaceColor(),
                    fontSize = 14.sp
                )
                // The field shows the raw text from uiState, not a parsed number, so partial or
                // invalid input stays visible and is judged by dateCoverValid. The border, the
                // cursor and the range caption turn red together.
                OutlinedTextField(
                    value = uiState.dateCoverConcurrentRaw,
                    onValueChange = { model.updateDateCoverConcurrency(it) },
                    modifier = Modifier.width(100.dp).height(48.dp),
                    textStyle = TextStyle(fontSize = 14.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = if (dateCoverValid) Theme.primaryColor() else Color.Red,
                        unfocusedBorderColor = if (dateCoverValid) Theme.dividerColor() else Color.Red,
                        cursorColor = if (dateCoverValid) Theme.primaryColor() else Color.Red
                    )
                )
                Text(
                    text = "（范围1-10，默认1）",
                    modifier = Modifier.padding(start = 8.dp),
                    color = if (dateCoverValid) Theme.onSurfaceVariantColor() else Color.Red,
                    fontSize = 12.sp
                )
            }

            Spacer(Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "视频封面并发数",
                    modifier = Modifier.width(120.dp),
                    color = Theme.onSurfaceColor(),
                    fontSize = 14.sp
                )
                // Mirrors the date-cover field for the video-cover count. Its validity comes from
                // videoCoverValid and feeds the same title-bar checks.
                OutlinedTextField(
                    value = uiState.videoCoverConcurrentRaw,
                    onValueChange = { model.updateVideoCoverConcurrency(it) },
                    modifier = Modifier.width(100.dp).height(48.dp),
                    textStyle = TextStyle(fontSize = 14.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = if (videoCoverValid) Theme.primaryColor() else Color.Red,
                        unfocusedBorderColor = if (videoCoverValid) Theme.dividerColor() else Color.Red,
                        cursorColor = if (videoCoverValid) Theme.primaryColor() else Color.Red
                    )
                )
                Text(
                    text = "（范围1-10，默认1）",
                    modifier = Modifier.padding(start = 8.dp),
                    color = if (videoCoverValid) Theme.onSurfaceVariantColor() else Color.Red,
                    fontSize = 12.sp
                )
            }

            Spacer(Modifier.height(16.dp))

            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The text column takes the remaining width through weight, which keeps the clear
                // button at the end of the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = "封面缓存", color = Theme.onSurfaceColor(), fontSize = 14.sp)
                    // calculateCacheSize is called on the SettingsViewModel companion each time
                    // this text recomposes; the value is not cached here. The size shown is
                    // whatever it returned at the latest recomposition, formatted by formatBytes.
                    Text(
                        text = "缓存有效期7天，占用存储空间约" + formatBytes(SettingsViewModel.calculateCacheSize()),
                        color = Theme.onSurfaceVariantColor(),
                        fontSize = 12.sp
                    )
                }
                // Stores the message that clearCoverCache returns and raises showHelpMenu, which
                // shows that message below the row for two seconds.
                TextButton(
                    onClick = {
                        snackbarMessage = model.clearCoverCache()
                        showHelpMenu = true
                    }
                ) {
                    Text(text = "清除缓存", color = Theme.primaryColor(), fontSize = 14.sp)
                }
            }

            // The message sits inside the scrolling column, directly under the cache row, so it
            // scrolls with the form instead of floating over it.
            if (showHelpMenu) {
                // Keyed on the flag, which is always true while this branch is composed. A second
                // tap on 清除缓存 within the two seconds replaces the text but does not restart the
                // timer, so the first tap's timer still ends it. When the flag turns false the
                // branch leaves composition and the effect is cancelled with it.
                LaunchedEffect(showHelpMenu) {
                    delay(2000)
                    showHelpMenu = false
                }
                Text(
                    text = snackbarMessage,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = Theme.primaryColor(),
                    fontSize = 12.sp
                )
            }

            Spacer(
                modifier = Modifier.fillMaxWidth().height(0.5.dp).background(Theme.dividerColor())
            )
            Spacer(Modifier.height(24.dp))

            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "播放模式",
                        color = Theme.onSurfaceColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.width(6.dp))
                    // Toggles the playback-mode help bubble, which is drawn later in the outer
                    // Box.
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.HelpOutline,
                        contentDescription = "帮助",
                        tint = Theme.onSurfaceVariantColor(),
                        modifier = Modifier
                            .size(18.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { showPlaybackHelp = !showPlaybackHelp }
                    )
                }
                Spacer(Modifier.weight(1f))
                // newSplitMode 0 is the default player and 1 is the split-screen player.
                ProtocolButton(
                    label = "默认播放器",
                    selected = uiState.newSplitMode == 0,
                    onClick = { model.setPlayerMode(0) }
                )
                Spacer(Modifier.width(4.dp))
                ProtocolButton(
                    label = "分屏播放器",
                    selected = uiState.newSplitMode == 1,
                    onClick = { model.setPlayerMode(1) }
                )
            }

            Spacer(
                modifier = Modifier.fillMaxWidth().height(0.5.dp).background(Theme.dividerColor())
            )
            Spacer(Modifier.height(24.dp))

            // A fixed light-grey panel, not a theme colour, holding the reminder to press the save
            // icon in the title bar.
            Surface(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                shape = RoundedCornerShape(8.dp),
                color = Color(0xFFF5F5F5)
            ) {
                Text(
                    text = "修改设置后请点击左上角保存按钮",
                    modifier = Modifier.padding(12.dp),
                    color = Theme.onSurfaceVariantColor(),
                    fontSize = 12.sp
                )
            }

            Spacer(Modifier.height(24.dp))

            // 连续点击版本号打开日志
            var tapCount by remember { mutableStateOf(0) }
            // tapCount and lastTapTime are remembered inside the column, so the count survives
            // recomposition but resets when the screen leaves composition.
            var lastTapTime by remember { mutableStateOf(0L) }

            Text(
                text = "版本号: 1.3.0",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // A tap within 1000 ms of the previous one adds to the count, and a gap of
                        // 1000 ms or more restarts it at 1. Because lastTapTime starts at 0, the
                        // first tap always counts as 1. Taps at 0, 300, 600, 900 and 1200 ms reach
                        // 5 and open the log viewer, and the count then drops to 0, so five more
                        // quick taps are needed next time.
                        val now = System.currentTimeMillis()
                        tapCount = if (now - lastTapTime < 1000) tapCount + 1 else 1
                        lastTapTime = now
                        if (tapCount >= 5) {
                            tapCount = 0
                            showLogViewer = true
                        }
                    },
                color = Theme.onSurfaceVariantColor(),
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(32.dp))
        }

        // 日志查看
        if (showLogViewer == true) {
            // The context is read here for the clipboard service that the 复制 button uses.
            val context = LocalContext.current
            // This remember has no key, so the logs are read once when the viewer opens and stay a
            // snapshot; lines logged while it is open do not appear. Closing removes this branch
            // from composition, so the next opening reads the logs again.
            val logs = remember { VideoPlaybackLogger.getRecentLogs() }
            var searchQuery by remember { mutableStateOf("") }
            // Recomputed only when the query changes. An empty query shows the snapshot unchanged.
            // Otherwise a line is kept if it contains the query ignoring case, so "error" keeps a
            // line with "ERROR". Kept lines stay in order and are joined with newlines again.
            val filteredLogs = remember(searchQuery) {
                if (searchQuery.isEmpty()) {
                    logs
                } else {
                    logs.lines().filter { it.contains(searchQuery, ignoreCase = true) }.joinToString("\n")
                }
            }

            // A semi-transparent black backdrop over the whole Box, with no click handler. The
            // title bar comes after this overlay in the Box, so it still draws above the viewer
            // and its icons stay reachable.
            Box(
                modifier = Modifier.fillMaxSize().background(Color(0x80000000))
            ) {
                Surface(
                    modifier = Modifier.fillMaxSize().padding(start = 8.dp, top = 48.dp, end = 8.dp, bottom = 8.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = Theme.backgroundColor()
                ) {
                    Column(modifier = Modifier.fillMaxSize().padding(12.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = "日志",
                                modifier = Modifier.weight(1f),
                                color = Theme.onSurfaceColor(),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // Copies the whole snapshot to the clipboard under the label "logs",
                            // not the filtered text, so a search does not narrow what is copied.
                            TextButton(
                                onClick = {
                                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    clipboard.setPrimaryClip(ClipData.newPlainText("logs", logs))
                                }
                            ) {
                                Text("复制")
                            }
                            // Empties the log buffer and file, then closes the viewer.
                            TextButton(onClick = FlagToggleAction(logViewer, 13)) {
                                Text("清空")
                            }
                            // Closing only clears the flag. The search text and the log snapshot
                            // are dropped with the branch and start fresh on the next opening.
                            TextButton(onClick = { showLogViewer = false }) {
                                Text("关闭")
                            }
                        }
                        // The search box has no label or placeholder. Each edit updates
                        // searchQuery, which re-runs the filter above.
                        OutlinedTextField(
                            value = searchQuery,
                            onValueChange = { searchQuery = it },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true
                        )
                        Spacer(Modifier.height(8.dp))
                        // The logs are one Text with its own scroll state inside the surface,
                        // separate from the page's scroll.
                        Text(
                            text = filteredLogs,
                            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                            color = Theme.onSurfaceColor(),
                            fontSize = 11.sp
                        )
                    }
                }
            }
        }

        // 标题栏
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Theme.backgroundColor())
                .align(Alignment.TopCenter)
        ) {
            // Both concurrency fields must pass for saveEnabled. A single blank or out-of-range
            // value disables the save icon and turns it red.
            val isDateCoverValid = uiState.dateCoverConcurrentRaw.isNotEmpty() &&
                (uiState.dateCoverConcurrentRaw.toIntOrNull() ?: 0) in 1..10
            val isVideoCoverValid = uiState.videoCoverConcurrentRaw.isNotEmpty() &&
                (uiState.videoCoverConcurrentRaw.toIntOrNull() ?: 0) in 1..10
            val allValid = isDateCoverValid && isVideoCoverValid
            // Compares the text with the saved Int turned into text, so "01" against a saved 1
            // counts as a change and turns the save icon red even though the number is equal. The
            // two concurrency fields feed hasChanges from here, not through uiState.isModified.
            val dateCoverChanged = uiState.dateCoverConcurrentRaw != uiState.dateCoverConcurrent.toString()
            val videoCoverChanged = uiState.videoCoverConcurrentRaw != uiState.videoCoverConcurrent.toString()
            // This is OR'd with uiState.isModified in hasChanges, so either source alone marks the
            // page as changed.
            val concurrencyChanged = dateCoverChanged || videoCoverChanged

            // onSaveClick stores the string that saveSettings returns and raises showPlayerMenu.
            // The toast below appears only when that string is non-empty, so an empty result shows
            // nothing.
            SimpleTitleBar(
                title = "设置",
                mode = uiState.connectionMode,
                onModeClick = { model.toggleNetworkMode() },
                onSaveClick = {
                    fieldError = model.saveSettings()
                    showPlayerMenu = true
                },
                hasChanges = uiState.isModified || concurrencyChanged,
                saveEnabled = allValid
            )
        }

        // 保存结果提示
        if (showPlayerMenu && fieldError.isNotEmpty()) {
            // The timer starts when the toast branch enters composition and clears the flag after
            // two seconds. After a save that returns an empty string, showPlayerMenu stays true
            // with nothing shown. A later save that returns an error then starts its timer as soon
            // as the branch appears.
            LaunchedEffect(showPlayerMenu) {
                delay(2000)
                showPlayerMenu = false
            }
            // Centred horizontally 100.dp from the top, as a red surface with white text, above
            // the form and the title bar.
            Box(
                modifier = Modifier.fillMaxSize().padding(top = 100.dp),
                contentAlignment = Alignment.TopCenter
            ) {
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = Color(0xFFD32F2F),
                    shadowElevation = 4.dp
                ) {
                    Text(
                        text = fieldError,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                        color = Color.White,
                        fontSize = 14.sp
                    )
                }
            }
        }

        // 内网帮助
        if (showInternalHelp) {
            // The full-screen Box comes first and closes the bubble on any tap outside it. The
            // bubble Box is added after it, so it draws on top of that layer.
            Box(modifier = Modifier.fillMaxSize().clickable { showInternalHelp = false })
            // The bubble sits at a fixed offset from the Box's top-left corner and does not move
            // when the form scrolls. The other two bubbles use the same pattern at 350.dp and
            // 500.dp.
            Box(modifier = Modifier.padding(start = 80.dp, top = 100.dp).align(Alignment.TopStart)) {
                Surface(
                    shape = RoundedCornerShape(6.dp),
                    color = Color(0xFF333333),
                    shadowElevation = 4.dp
                ) {
                    Text(
                        text = "内网模式下填写设备的IP地址和端口号，或点击扫描自动查找设备",
                        modifier = Modifier.padding(12.dp),
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }
        }

        // 外网帮助
        if (showExternalHelp) {
            // Follows the same dismiss-layer-then-bubble order as the internal help.
            Box(modifier = Modifier.fillMaxSize().clickable { showExternalHelp = false })
            Box(modifier = Modifier.padding(start = 80.dp, top = 350.dp).align(Alignment.TopStart)) {
                Surface(
                    shape = RoundedCornerShape(6.dp),
                    color = Color(0xFF333333),
                    shadowElevation = 4.dp
                ) {
                    Text(
                        text = "外网模式下填写可访问设备的网址和端口号",
                        modifier = Modifier.padding(12.dp),
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }
        }

        // 播放模式帮助
        if (showPlaybackHelp) {
            // Follows the same pattern for the playback-mode bubble, placed lowest of the three.
            Box(modifier = Modifier.fillMaxSize().clickable { showPlaybackHelp = false })
            Box(modifier = Modifier.padding(start = 80.dp, top = 500.dp).align(Alignment.TopStart)) {
                Surface(
                    shape = RoundedCornerShape(6.dp),
                    color = Color(0xFF333333),
                    shadowElevation = 4.dp
                ) {
                    Text(
                        text = "分屏播放器可同时播放多路视频",
                        modifier = Modifier.padding(12.dp),
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }
        }

        // Both the scrim and the 确定 button call dismissDialog, so a tap outside closes the dialog
        // just as the button does. The warning's own button leaves the external mode.
        if (uiState.showMobileWarning) {
            // Because the dialog is last in the Box, the dialog and this scrim sit above every
            // other layer, including the title bar, the toast and any open help bubble.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0x80000000))
                    .clickable { model.dismissDialog() }
            )
            Box(modifier = Modifier.padding(horizontal = 32.dp).align(Alignment.Center)) {
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = Theme.backgroundColor(),
                    shadowElevation = 8.dp
                ) {
                    Column(modifier = Modifier.padding(24.dp)) {
                        // MobileDataWarning receives the model and is laid out above the 确定 button
                        // in this column.
                        MobileDataWarning(model)
                        PrimaryButton(onClick = { model.dismissDialog() }) {
                            Text(text = "确定", color = Color.White)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Picks the largest unit the value reaches and divides with Long integer division, so the result
 * is truncated, not rounded. For example, 1536 gives "1KB", 5,767,168 gives "5MB", and anything
 * from 1024³ up is shown in whole GB. Values under 1024, including negative ones, print as bytes.
 */
fun formatBytes(bytes: Long): String {
    return when {
        bytes < 1024 -> "${bytes}B"
        bytes < 1024 * 1024 -> "${bytes / 1024}KB"
        // The thresholds are Int expressions compared with a Long. 1024 * 1024 * 1024 is
        // 1,073,741,824, which is still inside the Int range, so the comparison does not overflow.
        bytes < 1024 * 1024 * 1024 -> "${bytes / 1024 / 1024}MB"
        else -> "${bytes / 1024 / 1024 / 1024}GB"
    }
}
