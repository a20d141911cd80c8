/*
 * Shows a dialog for choosing phone books from a list that can be filtered by typed text. Two
 * local state lists work together: bookList holds the books matching the current filter, and
 * selectedBooks holds the ticked books, starting from selectBooks. Because the lists are separate,
 * a book stays selected while the filter hides it. Each checkbox toggle updates selectedBooks, and
 * the confirm button passes that list to onConfirmation. Cancel only calls onDismissRequest, so
 * the caller's own selection is left as it was.
 */
package com.evleto.cs.shared_employee.ui.sms.send

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldLabelPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.Icon
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.PreduOutlinedBtn
import com.evleto.cs.shared_commons.weight.dialogBtnHeight
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round20Dp
import com.evleto.cs.shared_commons.weight.dialog.DialogTitle
import com.evleto.cs.shared_employee.ui.sms.TextNormal

@Composable
fun SelectDirectoryDialog(
    books: List<Book>,
    selectBooks: List<Book>,
    onDismissRequest: () -> Unit,
    onConfirmation: (books: List<Book>) -> Unit,
) {

    // remember has no keys, so this list is built once, on first composition. After that, only the
    // LaunchedEffect below changes it.
    val bookList = remember { mutableStateListOf(*(books.toTypedArray())) }
    // Selections start from the caller's list and then live only here until confirmation, so
    // closing with cancel discards every change.
    val selectedBooks = remember { mutableStateListOf(*(selectBooks.toTypedArray())) }
    val state = rememberTextFieldState()

    // Runs on first composition and again after each change to the text. With empty text, contains
    // matches every name, so all books show. The match is case-sensitive: typing "ab" keeps "xabc"
    // but drops "Abc". The effect is keyed only on the text, so a new books argument is only
    // applied after the next text change.
    LaunchedEffect(state.text) {
        bookList.clear()
        bookList.addAll(books.filter {
            it.bookName.contains(state.text)
        })
    }

    Dialog(onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = appTheme.bgColor.bgCard,
                    shape = round20Dp
                )
                .padding(horizontal = 26.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DialogTitle("请选择号码簿", Modifier.align(Alignment.CenterHorizontally).padding(vertical = 5.dp))

            HorizontalLine()

            OutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                state = state,
                labelPosition = TextFieldLabelPosition.Attached(),
                label = {
                    Text("按名称筛选${if (selectedBooks.isNotEmpty()) "已选${selectedBooks.size}个" else ""}")
                },
                suffix = {
                    Icon(
                        painter = rememberVectorPainter(Icons.Filled.Clear),
                        Modifier
                            .requiredSize(28.dp)
                            .clickable {
                                // Clearing the text changes state.text, which re-runs the filter
                                // and brings back the full list.
                                state.clearText()
                            })
                },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done
                ),
                lineLimits = TextFieldLineLimits.SingleLine,
                shape = round10Dp,
                contentPadding = PaddingValues(8.dp)
            )

            LazyColumn(
                modifier = Modifier.heightIn(max = 350.dp),
                contentPadding = PaddingValues(vertical = 5.dp),
                verticalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                // Items are indexed without keys, and each row reads bookList during composition,
                // so rows rebuild whenever the filter replaces the list contents.
                items(bookList.size) { index ->
                    val book = bookList[index]
                    // Membership uses Book equality, so a selected book is still found after the
                    // filter rebuilds bookList with matching instances from books.
                    val isSelected = selectedBooks.contains(book)
                    // A checkbox reports true only from the unchecked state, so add never
                    // duplicates a book. remove drops its one copy.
                    SelectDirectoryItemView(book, isSelected, onCheckedChange = { b, checked ->
                        if (checked) {
                            selectedBooks.add(b)
                        } else {
                            selectedBooks.remove(b)
                        }
                    })
                }
            }

            HorizontalLine()

            Spacer(Modifier.height(5.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                PreduOutlinedBtn("取消", Modifier.width(104.dp).height(dialogBtnHeight)
                ) {
                    onDismissRequest()
                }

                Spacer(Modifier.width(20.dp))

                PreduOutlinedBtn("确定", Modifier.width(104.dp).height(dialogBtnHeight)) {
                    // Passes selectedBooks as is, without toList, so the caller receives this
                    // dialog's state list.
                    onConfirmation(selectedBooks)
                }
            }
        }
    }
}

/**
 * Draws one selectable row: a checkbox and the book's name with its count. The row holds no state
 * of its own; it shows the given checked value and passes each change, together with its book, to
 * onCheckedChange.
 */
@Composable
fun SelectDirectoryItemView(
    book: Book,
    checked: Boolean,
    onCheckedChange: (book: Book, checked: Boolean) -> Unit
) {

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = {
                onCheckedChange(book, it)
            },
            modifier = Modifier
                .requiredSize(38.dp)
        )

        // weight(1f) lets the label take the width left beside the fixed-size checkbox.
        TextNormal(
            "${book.bookName}(${book.count}个)",
            modifier = Modifier
                .weight(1f),
            1
        )
    }
}
