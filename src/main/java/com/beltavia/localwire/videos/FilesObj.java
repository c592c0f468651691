/*
 * Pairs one chunk file with the number of bytes written into it.
 */
package com.beltavia.localwire.videos;

import java.io.File;

import lombok.Data;

@Data
public class FilesObj {
  int size;
  File file;
}
